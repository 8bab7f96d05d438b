package br.com.cyteno.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Baixa a imagem da URL passada em execute(url), grava no armazenamento interno com o nome de
 * cache informado e a mostra no ImageView. A view de carregamento, se houver, e escondida ao
 * final, com ou sem sucesso.
 */
public class DownloadAndShowImage extends AsyncTask<String, Void, Bitmap> {

	private ImageView imageView;
	private String fileName;
	private View loading;
	private Context context;

	public DownloadAndShowImage(ImageView imageView, String fileName, View loading, Context context) {
		this.imageView = imageView;
		this.fileName = fileName;
		this.loading = loading;
		this.context = context;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		InputStream in = null;
		try {
			in = new URL(urls[0]).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null) {
				StorageUtil.saveImageFileInInternalStorage(context, fileName, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			Log.e(DownloadAndShowImage.class.getSimpleName(), "Erro ao baixar " + urls[0], e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
	}
}
