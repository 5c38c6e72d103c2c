// Stand-in for the host platform's annotation-mapped data access object: only the members that blackboard.admin calls.
package blackboard.persist.dao.impl;

import blackboard.persist.PersistenceException;
import blackboard.persist.PersistenceRuntimeException;
import blackboard.persist.impl.ModificationQuery;
import blackboard.persist.impl.SimpleDeleteQuery;
import blackboard.persist.impl.SimpleSelectQuery;
import blackboard.persist.impl.mapping.CalendarMapping;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.Mapping.Use;
import blackboard.persist.impl.mapping.StringMapping;
import blackboard.persist.impl.mapping.annotation.Column;
import blackboard.persist.impl.mapping.annotation.Table;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reads and writes a class whose @Table names the table and whose @Column fields the columns (the
 * column's def is the mapping name). Failures come as PersistenceRuntimeException.
 */
public class SimpleDAO<T>
{
    private final DAOSupport<T> _support;

    public SimpleDAO(Class<T> cls)
    {
        _support = new DAOSupport<>(new FieldMap(cls));
    }

    public DAOSupport<T> getDAOSupport()
    {
        return _support;
    }

    public void persist(T obj)
    {
        _support.insert(obj);
    }

    public static class DAOSupport<T>
    {
        private final DbObjectMap _map;

        DAOSupport(DbObjectMap map)
        {
            _map = map;
        }

        public DbObjectMap getMap()
        {
            return _map;
        }

        @SuppressWarnings("unchecked")
        public List<T> loadList(SimpleSelectQuery query)
        {
            run(query);
            List<T> list = new ArrayList<>();
            for (Object o : query.getResults())
                list.add((T) o);
            return list;
        }

        public void delete(SimpleDeleteQuery query)
        {
            run(query);
        }

        void insert(final T obj)
        {
            run(new ModificationQuery()
            {
                @Override
                protected Statement prepareStatement(Connection con) throws SQLException, PersistenceException
                {
                    List<Mapping> mappings = _map.getMappingList();
                    StringBuilder cols = new StringBuilder();
                    for (Mapping m : mappings)
                        cols.append(cols.length() > 0 ? ", " : "").append(m.getColumns()[0]);
                    PreparedStatement stmt = con.prepareStatement("INSERT INTO " + _map.getTableName() + " (" + cols
                        + ") VALUES (" + "?, ".repeat(mappings.size() - 1) + "?)");
                    int pos = 1;
                    for (Mapping m : mappings)
                        pos += m.marshall(getContainer(), stmt, pos, _map.getTargetValue(obj, m.getName()));
                    return stmt;
                }
            });
        }

        private static void run(blackboard.persist.impl.Query query)
        {
            try
            {
                query.run();
            }
            catch (PersistenceException e)
            {
                throw new PersistenceRuntimeException(e);
            }
        }
    }

    /** The @Column fields of a @Table class; values are read and written on the fields. */
    private static class FieldMap extends DbObjectMap
    {
        FieldMap(Class<?> cls)
        {
            super(cls, cls.getAnnotation(Table.class).value(), null);
            for (Field f : cls.getDeclaredFields())
            {
                Column c = f.getAnnotation(Column.class);
                if (c == null)
                    continue;
                String name = c.def().isEmpty() ? f.getName() : c.def();
                addMapping(Calendar.class.isAssignableFrom(f.getType())
                    ? new CalendarMapping(name, c.value(), Use.INPUT, Use.INPUT, false)
                    : new StringMapping(name, c.value(), Use.INPUT, Use.INPUT, false));
            }
        }

        private Field field(String name)
        {
            for (Field f : getTargetClass().getDeclaredFields())
            {
                Column c = f.getAnnotation(Column.class);
                if (c != null && name.equals(c.def().isEmpty() ? f.getName() : c.def()))
                {
                    f.setAccessible(true);
                    return f;
                }
            }
            throw new IllegalArgumentException("No field " + name + " in " + getTargetClass().getName());
        }

        @Override
        public Object getTargetValue(Object target, String name)
        {
            try
            {
                return field(name).get(target);
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void setTargetValue(Object target, String name, Object value)
        {
            try
            {
                field(name).set(target, value);
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }
}
