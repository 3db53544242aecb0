// Stand-in for JsBridge (com.apkfuns.jsbridge), written for this project: only what the app calls.
package com.apkfuns.jsbridge;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.apkfuns.jsbridge.module.JBArray;
import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsModule;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.apkfuns.jsbridge.module.WritableJBArray;
import com.apkfuns.jsbridge.module.WritableJBMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wiring: WebChromeClient.onJsPrompt returns callJsPrompt(message, result) when that is true;
 * WebViewClient.onPageFinished calls injectJs(webView).
 * <p>
 * The page calls protocol.method(args...) (protocol.module.method for a JsModule that is not
 * static). The injected script replaces each function argument by {"__jbcb": id} and sends
 * {method, args} through prompt(). call(name, argsJson) finds the @JSBridgeMethod method by name
 * (of its overloads, the first whose parameters fit the JSON exactly, else after number/string
 * conversion), builds JBMap / JBArray / JBCallback arguments from the JSON, and returns the result
 * to the page. What a JBCallback is given runs in the page as protocol.__callback(id, [args]).
 */
public class JsBridge {
    public static final String PROMPT_PREFIX = "jsbridge:";
    private static final Object NO = new Object();
    private final Map<String, List<Object[]>> methods = new LinkedHashMap<>();
    private String protocol = "JsBridge";
    private WebView webView;

    /** A bridge with these modules: JsModule instances, or JsModule classes made by their no-arg constructor. */
    public static JsBridge loadModule(Object... modules) {
        JsBridge bridge = new JsBridge();
        for (Object module : modules) {
            try {
                bridge.register(module instanceof Class ? (JsModule) ((Class<?>) module).getDeclaredConstructor().newInstance() : (JsModule) module);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot make module " + module, e);
            }
        }
        return bridge;
    }

    /** Names the object the page calls (default "JsBridge"). */
    public JsBridge setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    /** Adds the module's public @JSBridgeMethod methods. */
    public void register(JsModule module) {
        String prefix = module instanceof JsStaticModule ? "" : module.getModuleName() + ".";
        for (Method m : module.getClass().getMethods()) {
            JSBridgeMethod mark = m.getAnnotation(JSBridgeMethod.class);
            if (mark == null) continue;
            m.setAccessible(true);
            String name = prefix + (mark.methodName().isEmpty() ? m.getName() : mark.methodName());
            if (!methods.containsKey(name)) methods.put(name, new ArrayList<Object[]>());
            methods.get(name).add(new Object[]{module, m});
        }
    }

    /** Defines the protocol object in the page, then calls window.onJsBridgeReady if the page has it. */
    public void injectJs(WebView webView) {
        this.webView = webView;
        StringBuilder js = new StringBuilder("(function(){var P=window['" + protocol + "']=window['" + protocol + "']||{},cbs={},n=0;")
                .append("P.__callback=function(id,a){var f=cbs[id];if(f)f.apply(null,a);};")
                .append("function c(m,a){var r=[];for(var i=0;i<a.length;i++){var v=a[i];if(typeof v=='function'){var id='cb'+(n++);cbs[id]=v;v={__jbcb:id};}r.push(v);}")
                .append("var x=prompt('" + PROMPT_PREFIX + "'+JSON.stringify({method:m,args:r}));return x?JSON.parse(x).value:undefined;}");
        for (String name : methods.keySet()) {
            int dot = name.indexOf('.');
            String target = dot < 0 ? "P" : "P['" + name.substring(0, dot) + "']";
            if (dot >= 0) js.append(target).append("=").append(target).append("||{};");
            js.append(target).append("['").append(name.substring(dot + 1)).append("']=function(){return c('").append(name).append("',arguments);};");
        }
        evaluateJavascript(js.append("if(window.onJsBridgeReady)window.onJsBridgeReady();})();").toString());
    }

    /** Runs a prompt() that carries a bridge call and answers it; false for any other prompt. */
    public boolean callJsPrompt(String message, JsPromptResult result) {
        if (message == null || !message.startsWith(PROMPT_PREFIX)) return false;
        String answer;
        try {
            JSONObject call = new JSONObject(message.substring(PROMPT_PREFIX.length()));
            Object value = call(call.getString("method"), call.optJSONArray("args"));
            answer = new JSONObject().put("value", toJson(value)).toString();
        } catch (Exception e) {
            answer = "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        if (result != null) result.confirm(answer);
        return true;
    }

    /** Calls the bridge method named name with the arguments in argsJson, a JSON array. */
    public Object call(String name, String argsJson) throws JSONException {
        return call(name, argsJson == null ? new JSONArray() : new JSONArray(argsJson));
    }

    private Object call(String name, JSONArray args) {
        List<Object[]> candidates = methods.get(name);
        if (candidates == null) throw new IllegalArgumentException("no bridge method " + name);
        for (int pass = 0; pass < 2; pass++) {
            for (Object[] candidate : candidates) {
                Method m = (Method) candidate[1];
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[types.length];
                boolean fits = args == null || args.length() <= types.length;
                for (int i = 0; fits && i < types.length; i++) {
                    values[i] = convert(types[i], args == null ? null : args.opt(i), pass == 1);
                    fits = values[i] != NO;
                }
                if (!fits) continue;
                try {
                    return m.invoke(candidate[0], values);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("arguments do not fit " + name + ": " + args);
    }

    /** The JSON value v as type t, or NO. Loose: numbers and strings convert, a missing primitive is 0; a fraction never becomes a whole number. */
    private Object convert(Class<?> t, Object v, boolean loose) {
        if (v == null || v == JSONObject.NULL) {
            if (!t.isPrimitive()) return null;
            if (!loose) return NO;
            return t == boolean.class ? Boolean.FALSE : convert(t, 0, true);
        }
        if (t == JBCallback.class) return v instanceof JSONObject && ((JSONObject) v).has("__jbcb") ? callback(((JSONObject) v).optString("__jbcb")) : NO;
        if (t == JBMap.class || t == WritableJBMap.class) return v instanceof JSONObject ? new WritableJBMap.Create((JSONObject) v) : NO;
        if (t == JBArray.class || t == WritableJBArray.class) return v instanceof JSONArray ? new WritableJBArray.Create((JSONArray) v) : NO;
        if (t == String.class) return v instanceof String || loose && (v instanceof Number || v instanceof Boolean) ? String.valueOf(v) : NO;
        if (t == boolean.class || t == Boolean.class) return v instanceof Boolean ? v : NO;
        Number n = v instanceof Number ? (Number) v : null;
        if (n == null && loose && v instanceof String) {
            try {
                n = Double.valueOf((String) v);
            } catch (NumberFormatException e) {
                return NO;
            }
        }
        if (n == null) return NO;
        boolean whole = n.doubleValue() == Math.rint(n.doubleValue());
        if (t == int.class || t == Integer.class) return whole ? n.intValue() : NO;
        if (t == long.class || t == Long.class) return whole ? n.longValue() : NO;
        if (t == float.class || t == Float.class) return n.floatValue();
        if (t == double.class || t == Double.class) return n.doubleValue();
        return NO;
    }

    private static Object toJson(Object value) {
        if (value instanceof WritableJBMap.Create) return ((WritableJBMap.Create) value).toJSONObject();
        if (value instanceof WritableJBArray.Create) return ((WritableJBArray.Create) value).toJSONArray();
        return JSONObject.wrap(value);
    }

    /** Runs js in the WebView, on the main thread. */
    public void evaluateJavascript(final String js) {
        final WebView view = webView;
        if (view == null) return;
        Runnable run = () -> {
            if (Build.VERSION.SDK_INT >= 19) {
                view.evaluateJavascript(js, null);
            } else {
                view.loadUrl("javascript:" + js);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }

    public void release() {
        webView = null;
        methods.clear();
    }

    /** The page's function id: what it is given runs as protocol.__callback(id, [args]). */
    private JBCallback callback(String id) {
        return args -> {
            JSONArray list = new JSONArray();
            for (Object arg : args == null ? new Object[]{null} : args) list.put(toJson(arg));
            evaluateJavascript("window['" + protocol + "'].__callback(" + JSONObject.quote(id) + "," + list + ");");
        };
    }
}
