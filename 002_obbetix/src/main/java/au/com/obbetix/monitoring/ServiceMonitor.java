package au.com.obbetix.monitoring;

import org.apache.log4j.Logger;

/**
 * Times one call to an outside service and records it as one log line: service, method, detail,
 * milliseconds taken and the failure, if there was one.
 */
public class ServiceMonitor
{
	private static final Logger log = Logger.getLogger(ServiceMonitor.class);

	private String service;
	private String method;
	private String detail;
	private long startTime;
	private long endTime;
	private Throwable failure;

	public ServiceMonitor(String service, String method, String detail)
	{
		this.service = service;
		this.method = method;
		this.detail = detail;
	}

	/**
	 * Returns this so begin, end and save can be chained.
	 */
	public ServiceMonitor begin()
	{
		startTime = System.currentTimeMillis();
		return this;
	}

	/**
	 * @param failure what the call threw, or null when it succeeded
	 */
	public ServiceMonitor end(Throwable failure)
	{
		endTime = System.currentTimeMillis();
		this.failure = failure;
		return this;
	}

	public void save()
	{
		// Without begin the time counts from 0; without end it is negative.
		String message = String.format("Service: %s, Method: %s, Detail: %s, Time: %s ms", service, method, detail, endTime - startTime);
		if (failure == null)
		{
			log.info(message);
		}
		else
		{
			// A failure is logged at ERROR with the throwable's toString, not its stack trace.
			log.error(message + ", Failed: " + failure);
		}
	}
}
