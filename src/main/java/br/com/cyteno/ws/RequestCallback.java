/*
 * Adapts Retrofit callbacks so the listener gets a T either way: the parsed body on success, or a
 * newly built T carrying a failed result on error. onResponse forwards a non-null body and passes
 * anything else to onFailure. onFailure has setResponse build the error object by reflection, and
 * getResult and getResultado supply a result with sucesso false and an error text.
 */
package br.com.cyteno.ws;

import android.support.annotation.NonNull;
import android.util.Log;

import br.com.cyteno.model.ws.acs.Resultado;
import br.com.cyteno.model.ws.acs.response.ACSResponse;
import br.com.cyteno.model.ws.tam.Result;
import br.com.cyteno.model.ws.tam.response.TAMResponse;

import java.lang.reflect.Field;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestCallback<T> implements Callback<T> {

    private static final String TAG = RequestCallback.class.getSimpleName();

    private RequestListener<T> requestListener;
    private T response;
    private Class<T> typeArgumentClass;

    public RequestCallback(RequestListener<T> requestListener, Class<T> typeArgumentClass) {
        this.typeArgumentClass = typeArgumentClass;
        this.requestListener = requestListener;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A null body, such as the one Retrofit gives for an HTTP error status, is treated as a
        // failure and is not passed on.
        if (response != null && response.body() != null) {
            requestListener.onResume(response.body());
        }
        else {
            onFailure(call, new Throwable("response null"));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The listener is only called when an error object could be built; otherwise it is not
        // called at all.
        if (setResponse(t)) {
            requestListener.onResume(response);
        }
    }

    private boolean setResponse(Throwable t) {
        try {
            // T needs an accessible no-argument constructor; if creating it throws, the exception
            // is logged and false is returned.
            response = typeArgumentClass.newInstance();

            if (response instanceof TAMResponse) {
                ((TAMResponse)response).setResult(getResult(t));
                return true;
            }
            else if (response instanceof ACSResponse) {
                ((ACSResponse)response).setResultado(getResultado(t));
                return true;
            }
            else {
                // Looks for a nested TAM/ACS response field and fills its result with the error
                for (Field field : response.getClass().getDeclaredFields()) {
                    // Walks the field type and its superclasses, so a field declared as a subclass
                    // of TAMResponse or ACSResponse also matches; only fields declared on T itself
                    // are scanned, not inherited ones.
                    for(Class<?> responeClass = field.getType(); responeClass != null; responeClass = responeClass.getSuperclass()) {
                        if (TAMResponse.class.isAssignableFrom(responeClass) || ACSResponse.class.isAssignableFrom(responeClass)) {
                            // Instantiates the field's declared type, searches it and its
                            // superclasses for the first field whose type is Result, Resultado or
                            // a supertype of either, fills that field and stores the object in T.
                            Object _response = field.getType().newInstance();
                            for (Class<?> resultClass = _response.getClass(); resultClass != null; resultClass = resultClass.getSuperclass()) {
                                for (Field _field : resultClass.getDeclaredFields()) {
                                    if (_field.getType().isAssignableFrom(Result.class) || _field.getType().isAssignableFrom(Resultado.class)) {
                                        _field.setAccessible(true);
                                        setResult(_field, _response, t);
                                        field.setAccessible(true);
                                        field.set(response, _response);
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }

            }

        } catch (java.lang.InstantiationException e) {
            Log.e(TAG, e.toString());
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.toString());
        }
        return false;
    }

    /**
     * Result is tested before Resultado, so a field typed as a common supertype of both, such as
     * Object, receives a Result.
     */
    private void setResult(Field field, Object object, Throwable t) throws IllegalAccessException {
        if (field != null && t != null) {
            if (field.getType().isAssignableFrom(Result.class)) {
                field.set(object, getResult(t));
            } else if (field.getType().isAssignableFrom(Resultado.class)) {
                field.set(object, getResultado(t));
            }
        }
    }

    @NonNull
    private Resultado getResultado(Throwable t) {
        Resultado resultado = new Resultado();
        resultado.setSucesso(false);
        // Uses the message unless it is null or blank, and falls back to toString otherwise: new
        // Throwable("response null") yields "response null", while an IOException with no message
        // yields "java.io.IOException".
        resultado.setErrorMessage(t.getMessage() != null && !t.getMessage().trim().isEmpty() ? t.getMessage() : t.toString());
        return resultado;
    }

    @NonNull
    private Result getResult(Throwable t) {
        Result result = new Result();
        result.setSucesso(false);
        result.setErrorMessage(t.getMessage() != null && !t.getMessage().trim().isEmpty() ? t.getMessage() : t.toString());
        return result;
    }

}
