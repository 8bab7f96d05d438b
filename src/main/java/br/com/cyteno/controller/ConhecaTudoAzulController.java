/*
 * Holds the fragment it is built for. The constructor stores only that reference, and the dialog,
 * both response handlers and the categories fragment are left null by this code.
 */
package br.com.cyteno.controller;

import android.app.ProgressDialog;

import br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul.ConhecaTudoAzulCategoriasFragment;
import br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul.ConhecaTudoAzulFragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class ConhecaTudoAzulController {

	private ProgressDialog progDailog;
	private AsyncHttpResponseHandler getCategoryResponseHandler;
	private AsyncHttpResponseHandler getAboutResponseHandler;
	private ConhecaTudoAzulCategoriasFragment conhecaTudoAzulCategoriasFragment;
	private ConhecaTudoAzulFragment conhecaTudoAzulFragment;

	public ConhecaTudoAzulController(ConhecaTudoAzulFragment conhecaTudoAzulFragment) {
		this.conhecaTudoAzulFragment = conhecaTudoAzulFragment;
	}

}
