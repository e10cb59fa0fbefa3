package com.garvevo.mobilesdk.publisher.adprovider.net.request.http;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.garvevo.mobilesdk.commons.io.IOUtils;
import com.garvevo.mobilesdk.commons.log.SDKLogger;
import com.garvevo.mobilesdk.commons.utils.UserAgentProvider;
import com.garvevo.mobilesdk.publisher.ErrorCause;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpRequester {
	
	private final static int TIMEOUT_INTERVAL = 15000;

    private static final int MAX_OK_HTTP_CODE = 299;
    private static final int MIN_OK_HTTP_CODE = 200;

    private static final int RETRY_COUNT = 2;

    private final static SDKLogger LOGGER = SDKLogger.getInstance(HttpRequester.class);

    private HTTPClientFactory httpClientFactory;

    private static class HTTPClientFactory {

        private DefaultHttpClient httpClient;
        private RedirectHandler redirectHandler;

        public HTTPClientFactory() {
        }

        public HTTPClientFactory(RedirectHandler redirectHandler) {
            this.redirectHandler = redirectHandler;
        }

        /* The same client is created lazily and reused for all requests. */
        public DefaultHttpClient getHttpClient() {
            // The lazy creation is not synchronized. The pooled ThreadSafeClientConnManager lets
            // the one client be shared once it exists.
            if (httpClient == null) {
                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
                HttpParams httpParams = new BasicHttpParams();
                String userAgent = UserAgentProvider.getInstance().getUserAgent();
                LOGGER.d("user-agent: " + userAgent);
                // The same 15-second value sets the socket read timeout, the connect timeout, and
                // the wait for a pooled connection.
                populateParams(TIMEOUT_INTERVAL, userAgent, httpParams);
                ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
                httpClient = new DefaultHttpClient(clientConnectionManager, httpParams);
                // A redirect handler applies only if it is given before the client is first
                // created.
                if (redirectHandler != null)
                    httpClient.setRedirectHandler(redirectHandler);
            }
            return httpClient;
        }

        private void populateParams(int timeoutInterval, String userAgent, HttpParams httpParams) {
            HttpConnectionParams.setSoTimeout(httpParams, timeoutInterval); //wait x seconds to get a response for the HTTP request <- HTTP response socket timeout.
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutInterval);
            ConnManagerParams.setTimeout(httpParams, timeoutInterval);
            if (userAgent != null) HttpProtocolParams.setUserAgent(httpParams, userAgent);
        }
    }

    public HttpRequester() {
        this.httpClientFactory = new HTTPClientFactory();
    }

    public HttpRequester(RedirectHandler redirectHandler) {
        this.httpClientFactory = new HTTPClientFactory(redirectHandler);
    }

    /**
     * Performs the call made for the specified url with the given method
     *
     * @param url    : the url which will be used in the request.
     * @param method : the method to be used. Can be one of: GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE (case-insensitive)
     * @param headers : the headers to add to the request
     * @return : The HttpResponse response object.
     * @throws HttpRequesterException in case of errors
     */
    public HttpResponse performHttpRequest(String url, String method, Map<String, String> headers) throws HttpRequesterException {
        try {
            // A null method throws a NullPointerException here, which is wrapped as a
            // NETWORK_CONNECTION error.
            method = method.toUpperCase();
            HttpRequestBase httpRequestBase;

            // CONNECT is sent as a GET request.
            if (method.equals("GET") || method.equals("CONNECT")) //implementation is not ready for CONNECT
            {
                httpRequestBase = new HttpGet(url);
            }
            else if (method.equals("DELETE"))
            {
                httpRequestBase = new HttpDelete(url);
            }
            else if (method.equals("HEAD"))
            {
                httpRequestBase = new HttpHead(url);
            }
            else if (method.equals("OPTIONS"))
            {
                httpRequestBase = new HttpOptions(url);
            }
            else if (method.equals("TRACE"))
            {
                httpRequestBase = new HttpTrace(url);
            }
            else if (method.equals("POST"))
            {
                httpRequestBase = new HttpPost(url);
            }
            else if (method.equals("PUT"))
            {
                httpRequestBase = new HttpPut(url);
            }
            else
            {
                LOGGER.w("Unsupported Http method: " + method + " for url: " + url);
                throw new HttpRequesterException(ErrorCause.NETWORK_CONNECTION, "Unsupported HTTP method: " + method);
            }

            if (headers != null)
            {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    httpRequestBase.addHeader(header.getKey(), header.getValue());
                }
            }

            boolean errorOccurred;
            int retries = 0;
            // RETRY_COUNT is 2, so an IOException allows at most two attempts in total. The same
            // request object is executed again each time.
            do
            {
                errorOccurred = false;
                try
                {
                    LOGGER.d("[HTTP " + method + " AT:] " + url);
                    return httpClientFactory.getHttpClient().execute(httpRequestBase);
                }
                catch (IOException e)
                {
                    errorOccurred = true;
                    retries++;
                    LOGGER.d("Could not perform HTTP " + method + ". Performing retry " + retries + " of " + RETRY_COUNT);
                }
            } while (errorOccurred && retries < RETRY_COUNT);
        }
        catch (Exception e)
        {
            // Catches the unsupported-method exception as well, so the caller gets it wrapped a
            // second time as the cause.
            throw new HttpRequesterException(ErrorCause.NETWORK_CONNECTION, "Could not perform HTTP " + method + ". ", e);
        }
        // Reached only after every attempt has failed with an IOException.
        throw new HttpRequesterException(ErrorCause.NETWORK_CONNECTION, "Could not perform HTTP " + method);
    }

    /** Convenience method for performing an HTTP GET.
     * @param url
     *            the url to perform GET on
     * @param headers
     *            the headers map
     * @return the http response
     * @throws HttpRequesterException in case of errors
     *             when a problem occurs
     */
    public HttpResponse performHttpGet(String url, Map<String, String> headers) throws HttpRequesterException
    {
        try
        {
            HttpGet httpGet = new HttpGet(url);
            boolean errorOccurred;
            int retries = 0;
            
            if (headers != null)
            {
              Iterator<Entry<String, String>> it = headers.entrySet().iterator();
              while (it.hasNext()) {
                  Entry<String, String> entry = it.next();
                  httpGet.addHeader(entry.getKey(), entry.getValue());
              }
            }
            
            do {
                errorOccurred = false;
                try
                {
                    LOGGER.d("[HTTP GET AT:] " + url);
                    return httpClientFactory.getHttpClient().execute(httpGet);
                }
                catch (IOException e)
                {
                    errorOccurred = true;
                    retries++;
                    LOGGER.d("Could not perform HTTP Get. Performing retry " + retries + " of " + RETRY_COUNT);
                }
            } while (errorOccurred && retries < RETRY_COUNT);
        }
        catch (Exception e)
        {
            throw new HttpRequesterException(ErrorCause.NETWORK_CONNECTION, "Could not perform HTTP Get.", e);
        }
        throw new HttpRequesterException(ErrorCause.NETWORK_CONNECTION, "Could not perform HTTP Get.");
    }
    
    /**
     * Performs an HTTP GET with the specified {@code Context}, {@code url}, {@code headers}
     * and stores the received cookies in the native {@code CookieManager}.
     * 
     * @param context the {@code Context} used to initialize the cookie sync manager
     * @param url the url to perform GET on
     * @param headers the headers map
     * @return the http response
     * @throws HttpRequesterException in case of errors
     */
    public HttpResponse performGet(final Context context, final String url, final Map<String, String> headers) throws HttpRequesterException
    {
    	// The cookie sync manager must exist before persistCookies runs in the finally block.
    	initCookieSyncManager(context);
    	try {
    	    return performHttpGet(url, headers);
        } finally {
            // Cookies are copied even when the GET fails. An exception thrown from here replaces
            // the original exception.
            persistCookies();
        }
        
    }
    
    /**
     * Downloads a file from the given {@code url} and returns the path to it on the file system. 
     * @param url the url of the file
     * @param targetfolder the target folder
     * @return the absolute file path
     * @throws HttpRequesterException 
     */
    public String downloadFile(final String url, final String targetfolder) throws HttpRequesterException
    {
    	try
    	{			    		
			HttpResponse response = performHttpGet(url, null);
			final int resultCode = response.getStatusLine().getStatusCode();
			// Only 2xx codes are saved to disk. Any other code becomes a NETWORK_CONNECTION error.
			if(resultCode >= MIN_OK_HTTP_CODE && resultCode <= MAX_OK_HTTP_CODE)
			{
				//save the file from the entity
				String fileName = url.substring(url.lastIndexOf("/") + 1);
				
				File f;
				
				
				//make sure an existing file is not overwritten
				f = new File(targetfolder + "/" + fileName);

			    // The name is taken from the text after the last "/" in the url. If that file
			    // exists, the first free _1, _2 and so on suffix is chosen.
			    if (f.exists()) {
			        //append the first free numeric suffix to the file name
			        int index = 1;
			        while(true) {
			            File file = new File(targetfolder + "/" + fileName + "_" + index);
			            if (!file.exists())
			                break;
			            index++;
			        }

			        fileName = fileName + "_" + index;
			    }
				
				f = new File(targetfolder + "/" + fileName);			    
			
			    // The stream is closed only after a successful copy. A failure during the copy
			    // leaves it open and a partial file on disk.
			    BufferedOutputStream outputFileStream = new BufferedOutputStream(new FileOutputStream(f));
			    IOUtils.copyLarge(response.getEntity().getContent(), outputFileStream);
			    IOUtils.closeQuietly(outputFileStream);
			    return f.getAbsolutePath();			    
			}
			else
			{
				if (response.getEntity() != null)
				{
					try { response.getEntity().consumeContent(); } catch (IOException ignored) { }
				}
				throw new HttpRequesterException(ErrorCause.NETWORK_CONNECTION, "Could not download: "+url);
			}
    	}
    	catch(HttpRequesterException ex)
    	{
    		throw ex;
    	}
    	catch(Exception ex)
    	{
    	    throw new HttpRequesterException(ErrorCause.NETWORK_CONNECTION, ex);   		    
    	}		
    }
    
    /**
     * Writes all the cookies of the HTTP client into the native {@code CookieManager}
     * and then syncs it to the flash memory
     */
    private void persistCookies() {
        
    	// Copies every cookie the shared client holds, not only those from the last response.
    	final List<Cookie> cookiesList = httpClientFactory.getHttpClient().getCookieStore().getCookies();
      				
		if (cookiesList != null)
        {
            for (final Cookie cookie : cookiesList)
            {
                //TODO: save also cookie path, if present
                //save each cookie into the native Android cookie jar
            	
            	String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
            	// if we could extract an expiry date for this cookie and is not null
            	if (cookie.getExpiryDate() != null)
            		cookieString = cookieString + "; expires=" + cookie.getExpiryDate().toGMTString();

                // The cookie is stored under the domain with any leading dot removed, for example
                // ".example.com" becomes "example.com".
                CookieManager.getInstance().setCookie(removeLeadingDot(cookie.getDomain()), cookieString);
                if (cookie.getExpiryDate() != null) {
                    LOGGER.d("Saving cookie for domain:" + removeLeadingDot(cookie.getDomain()) + ": " + cookieString + "; expires: " + cookie.getExpiryDate().toGMTString());
                } else {
                    LOGGER.d("Saving cookie for domain:" + removeLeadingDot(cookie.getDomain()) + ": " + cookieString + "; expires: not provided.");
                }
                // Reads the cookie back only to log an error if nothing was stored.
                final String fromJarCookie = CookieManager.getInstance().getCookie(removeLeadingDot(cookie.getDomain()));
                if (fromJarCookie == null)
                {
                	LOGGER.e("Cookie not saved for domain: " + cookie.getDomain());
                }
            }
            
            //sync CookieJar to flash
        	CookieSyncManager.getInstance().sync();
            
        }
    }
    
    private void initCookieSyncManager(Context context)
	{
		try
		{
			// An IllegalStateException from getInstance means no instance has been created yet, so
			// the catch block creates one.
			CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance(); 
			if (cookieSyncManager == null)
			{
			  CookieSyncManager.createInstance(context);
			}
		}
		catch (IllegalStateException ex)
		{				
			LOGGER.w("Cookie manager was not initialized. Initializing now.");
			CookieSyncManager.createInstance(context);				
		}
	}
    
    /**
     * A null domain is returned unchanged.
     */
    private String removeLeadingDot(final String domain) {
    	String fixedDomain = domain;
    	if (fixedDomain != null && fixedDomain.startsWith(".")) {
    		fixedDomain = fixedDomain.substring(1);
    	}
    	
    	return fixedDomain;
    }
}
