package com.zalrania.nannytap.utils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.util.List;

/**
 * Form-urlencoded POST through Apache HttpClient. Errors are thrown to the caller.
 */
public class CustomHttpClient {

    public static final int HTTP_TIMEOUT = 30 * 1000;

    public static String executeHttpPost(String url, List<? extends NameValuePair> postParameters) throws Exception {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, HTTP_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT);
            HttpPost request = new HttpPost(url);
            request.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
            HttpResponse response = client.execute(request);
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
