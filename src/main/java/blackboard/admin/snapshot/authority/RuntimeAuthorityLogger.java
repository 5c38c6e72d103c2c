package blackboard.admin.snapshot.authority;

import blackboard.admin.snapshot.config.ConfigurationManager;

import java.io.Writer;

/**
 * Turns the output methods into no-ops so a client can handle output itself.
 */
public class RuntimeAuthorityLogger extends AuthorityLogger
{	 

	    public RuntimeAuthorityLogger(ConfigurationManager config, Writer logger)
	    {
	        super(config, logger);
	    }
	    
	    /**
	     * With this and stdOutWriteMessage silenced, the list-based logError still counts errors
	     * and can throw.
	     */
	    public void writeToErrorStream(String message) 
	    {
	        return; //requires user created writer
	    }
	    
	    /**
	     * Suppressed; output is left to the client.
	     * 
	     * @param message
	     */
	    public void stdOutWriteMessage(String message) {
	        return; //client will handle output
	    }

	    /**
	     * The counter is not advanced either.
	     */
	    public void stdOutLogCount(boolean bIncrementCount)
	    {
	      return;
	    }
	    
	    /**
	     * Single-exception errors are neither counted nor checked against the limit. logError(obj,
	     * msg, Exception) reaches here by dispatch.
	     */
	    public void logError(String msg, Exception e)
	    {
	        return;
	    }
	    
	    public void writeStdOutReport(String message)
	    {
	    	 return; //client will handle
	    }
	    
}
