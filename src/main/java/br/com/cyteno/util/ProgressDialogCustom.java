/*
 * Shows a modal dialog built from the progress_dialog_custom layout; the second constructor
 * resolves a string resource into titulo, and onCreate writes it into the layout's message
 * TextView.
 */
package br.com.cyteno.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import br.com.cyteno.R;

/**
 * ProgressDialog customizado
 */
public class ProgressDialogCustom extends AlertDialog {

	private Context context;
	private String titulo;

	public ProgressDialogCustom(Context context) {
		super(context);
		this.context = context;
    }

	public ProgressDialogCustom(Context context, int idString) {
		super(context);

		try {
			// An invalid id makes getString throw; the exception is swallowed and titulo stays
			// null.
			titulo = context.getResources().getString(idString);
		}catch(Exception e){}

		this.context = context;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog_custom);

        TextView txtView =  (TextView) findViewById(R.id.progress_dialog_custom_txtview_message);
		txtView.setText(titulo);
		setCanceledOnTouchOutside(false);
    }

}
