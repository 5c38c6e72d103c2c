/*
 * Rewrites strings by replacing each primary-key id string matched by
 * PersistUtil.PK_ID_STRING_FIND_PATTERN with its value from a map; ids with no mapping are left as
 * they are, and a null map or null text returns the text unchanged.
 */
package blackboard.admin.cxutil;

import blackboard.persist.PersistUtil;
import blackboard.util.PlatformUtil;
import blackboard.util.StringUtil;

import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.PatternSyntaxException;

public class CourseContentCopyUtil {
    public static String resolveTextBasedMapping(Map<String, String> map, String src) {
        if (map == null || src == null) {
            return src;
        }
        
        Matcher matches = getIdMatches(src);

        String value = null;
        
        // The matcher walks the original text, so ids introduced by earlier replacements are not
        // scanned again.
        while (matches.find()) {
            value = map.get(matches.group(0));
            
            if (value == null)
                continue;

            src = StringUtil.replace(src, matches.group(0), value);
        }

        return src;
    }

    public static String resolveFileBasedMapping(Map<String, String> map, String src) {
        if (map == null || src == null) {
            return src;
        }
        
        Matcher matches = getIdMatches(src);

        String value = null;
        String key = null;


        while (matches.find()) {
            value = map.get(matches.group(0));
            
            if (value == null)
                continue;
            
            // Only ids directly preceded by a path separator are replaced, so an id appearing
            // elsewhere in the path text is not touched; on Windows the separator is written twice
            // in both the key and the value.
            if (PlatformUtil.osIsWindows()) {
                key = File.separator + File.separator + matches.group(0);
                value = File.separator + File.separator + value;
            } else {
                key = File.separator + matches.group(0);
                value = File.separator + value;
            }

            src = StringUtil.replace(src, key, value);
        }

        return src;
    }

    
    private static Matcher getIdMatches(String text) {
          Matcher m = null;
          try {
              m = PersistUtil.PK_ID_STRING_FIND_PATTERN.matcher(text);
          } catch (PatternSyntaxException e) {
          }
          return m;
    }
}
