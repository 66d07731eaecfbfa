package au.com.obbetix.epc.dataaccess.Solr;

import au.com.obbetix.exception.UnexpectedException;

import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.embedded.EmbeddedSolrServer;
import org.apache.solr.core.CoreContainer;

/**
 * Runs queries against an in-process Solr server, sharing one server per home directory across all
 * instances.
 */
public class SolrJEmbeddedQueryExecutorImpl extends SolrJQueryExecutorImpl
{
	// Constants
    private final static Logger log = Logger.getLogger(SolrJEmbeddedQueryExecutorImpl.class);

    // Static Attributes - this should be a very short map
	private static Map<String,SolrServer> servers = new Hashtable<String, SolrServer>();
	/**
	 * Serialises server creation so that two threads missing the cache cannot each build a server
	 * for the same key.
	 */
	private static Object serversLockObject = new Object();
	
	// Static Class Methods
	public static SolrJEmbeddedQueryExecutorImpl createSolrJEmbeddedQueryExecutor(String solrServerURL)
	{
		return new SolrJEmbeddedQueryExecutorImpl(solrServerURL, getConfiguration().getDefaultConnectionTimeout(), getConfiguration().getDefaultSocketTimeout());
	}
	
	// Constructors
	private SolrJEmbeddedQueryExecutorImpl(String solrServerURL, int connectionTimout, int socketTimeout)
	{
		super(solrServerURL, connectionTimout, socketTimeout);
	}
	
	// Create a server
	protected SolrServer createSolrServer(String solrServerURL, int socketTimeout, int connectionTimeout)
	{
		// Look for it in the map
		SolrServer serverFromCache = servers.get(solrServerURL);
		
		// If the server is not found in the cache - lock and try again
		if (serverFromCache == null)
		{
			synchronized (serversLockObject) 
			{
				// Checked again under the lock because another thread may have added the server
				// while this one waited.
				if (!servers.containsKey(solrServerURL))
				{
					log.info("Creating embedded solr server for " + solrServerURL);
					
					// Setup the server creation thread
					Timer timer = new Timer(true);
					// Creation runs on a daemon timer thread after 1 ms, so this thread can stop
					// waiting once the timeout passes.
					timer.schedule(new SolrEmbeddedServerCreationTimerTask(solrServerURL), 1);

					// Don't return until the server is created or the connection timeout passes
					long time = System.currentTimeMillis();
					// Polls once a second, so the wait can overrun connectionTimeout by up to a
					// second; a timeout of 0 or less skips the wait.
					while(server == null && System.currentTimeMillis() - time < connectionTimeout)
					{
						try { Thread.sleep(1000); } catch (InterruptedException e) {}
					}

					// Add this server to our map if we have one
					if (server != null)
					{
						// Only a server that finished starting is cached; after a timeout nothing
						// is stored, so the next call tries again.
						servers.put(solrServerURL, server);
						serverFromCache = server;
					}
					// Else, it didn't start up in time, this is bad
					else
					{
						// Can't throw exceptions here, because this is only handling attempting to
						// create the connection, server may be down for some other reason, it doesn't
						// mean you should bring down a website, but we can't proceed - so log fatally
						log.fatal("Could not create Embedded Solr Server within a period of " + connectionTimeout + ". " +
								"Subsequent queries to this solr instance will probably fail.");
					}
				}
				// Else if, another thread already created the server, return that server
				else
				{
					serverFromCache = servers.get(solrServerURL);
				}
			}
		}		
		// May return null when startup did not finish in time.
		return serverFromCache;
	}
	
	// Embedded class for creating and managing our thread, probably a slight overkill
	private class SolrEmbeddedServerCreationTimerTask extends TimerTask
	{
		String solrDataDirectory;

		// Constructors
		private SolrEmbeddedServerCreationTimerTask (String solrDataDirectory)
		{
			this.solrDataDirectory = solrDataDirectory;
		}
		
		// Create and run the thread method
		public void run()
		{
			try
			{
				// Sets a process-wide system property, which affects every Solr core initialised
				// after it in this JVM.
				System.setProperty("solr.solr.home", solrDataDirectory);
				CoreContainer.Initializer initializer = new CoreContainer.Initializer();
				CoreContainer coreContainer = initializer.initialize();
				
				// The empty core name selects the container's default core.
				server = new EmbeddedSolrServer(coreContainer, "");
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				// The exception ends the timer thread, so the waiting caller only sees server
				// still null and times out.
				throw new UnexpectedException(e);
			}
		}
	}
}
