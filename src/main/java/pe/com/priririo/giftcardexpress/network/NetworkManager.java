package pe.com.priririo.giftcardexpress.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue. When the system property "giftcard.backend" is set
 * (for example "http://127.0.0.1:8080"), the scheme and host of every request are replaced by its
 * value, so runs and tests reach a server on this machine; unset, URLs go out as written.
 */
public class NetworkManager {

    public static final String BACKEND_PROPERTY = "giftcard.backend";

    private static NetworkManager instance;

    private final Context context;
    private final RequestQueue requestQueue;

    private NetworkManager(Context context) {
        this.context = context;
        final String backend = System.getProperty(BACKEND_PROPERTY);
        HurlStack.UrlRewriter rewriter = null;
        if (backend != null) {
            rewriter = new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return originalUrl.replaceFirst("^[A-Za-z]+://[^/]+", backend);
                }
            };
        }
        requestQueue = Volley.newRequestQueue(context, new HurlStack(rewriter));
    }

    /**
     * The queue belongs to the application it was made for; another application context gets a
     * new one.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            if (instance != null) {
                instance.requestQueue.stop();
            }
            instance = new NetworkManager(application);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
