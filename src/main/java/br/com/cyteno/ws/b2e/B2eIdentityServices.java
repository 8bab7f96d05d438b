/*
 * Wraps an Identity object and caches the hash it returns for the stored context. The first
 * getHash call computes the hash and later calls reuse it; if Obter returns null, the next call
 * asks Identity again.
 */
package br.com.cyteno.ws.b2e;

import android.content.Context;

import b2e.identityandroid.Identity;

public class B2eIdentityServices {
    private Identity identity;
    private Context context;
    private String hash;

    public B2eIdentityServices(Context context) {
        this.context = context;
        this.identity = new Identity();
    }

    public String getHash() {
        if (hash == null) {
            hash = identity.Obter(context);
        }
        return hash;
    }
}
