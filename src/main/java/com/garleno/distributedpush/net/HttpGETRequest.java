/*
 * Performs one HTTP GET on the given url when run. It reads the whole response body into a
 * ResultToken and passes it to the listener's onSuccess. Any exception raised along the way goes
 * to onFailure instead. It blocks for the whole request, so it is meant to be executed on a worker
 * thread.
 */
package com.garleno.distributedpush.net;

import android.util.Log;

import com.garleno.distributedpush.api.IRequestListener;
import com.garleno.distributedpush.api.ResultToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Get请求
 */

public class HttpGETRequest implements Runnable {

    private String url = "";
    private IRequestListener iRequestListener;

    public HttpGETRequest(IRequestListener iRequestListener, String url) {
        this.iRequestListener = iRequestListener;
        this.url = url;
    }

    /**
     * On failure, the listener receives a fresh, empty ResultToken together with the exception.
     */
    private void failResult(Exception ex) {
        if (iRequestListener != null) {
            iRequestListener.onFailure(new ResultToken(), ex);
        }
    }

    private void request() {
        try {
            // 新建一个URL对象
            URL urlObj = new URL(this.url);
            // 打开一个HttpURLConnection连接
            HttpURLConnection urlConn = (HttpURLConnection) urlObj.openConnection();
            // 设置请求方式和连接主机超时时间
            urlConn.setRequestMethod("GET");
            // Connect and read each wait at most 20,000 ms; a timeout raises an IOException that
            // ends in failResult.
            urlConn.setConnectTimeout(20 * 1000);
            // 设置从主机读取数据超时
            urlConn.setReadTimeout(20 * 1000);
            // 开始连接
            urlConn.connect();
            String result;
            InputStream inStream = null;
            try {
                // 获取返回的数据
                inStream = urlConn.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
                String inputLine;
                StringBuffer stringBuffer = new StringBuffer();
                // readLine strips line terminators, so a multi-line body is joined without
                // newlines; bytes are decoded with the platform default charset.
                while ((inputLine = in.readLine()) != null) {
                    stringBuffer.append(inputLine);
                }
                result = stringBuffer.toString();
            } finally {
                // The nested finally disconnects even if closing the stream throws.
                try {
                    // 关闭资源
                    if (inStream != null) {
                        inStream.close();
                    }
                } finally {
                    // 关闭连接
                    urlConn.disconnect();
                }
            }
            ResultToken token = new ResultToken();
            token.setResult(result);
            Log.e("HttpGETRequest", "获取到结果result: " + result);

            if (iRequestListener != null) {
                // If onSuccess itself throws, the exception is caught below and reported through
                // onFailure as well.
                iRequestListener.onSuccess(token);
            }

        } catch (MalformedURLException e) {
            failResult(e);
        } catch (IOException e) {
            failResult(e);
        } catch (Exception e) {
            failResult(e);
        }
    }

    @Override
    public void run() {
        request();
    }
}
