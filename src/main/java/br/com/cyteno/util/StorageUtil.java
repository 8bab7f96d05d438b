package br.com.cyteno.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Leitura e gravação de caches no armazenamento interno do aplicativo (arquivos privados) e em
 * SharedPreferences.
 */
public class StorageUtil {

	private static final String TAG = StorageUtil.class.getSimpleName();

	public static boolean fileExists(Context context, String fileName) {
		return context.getFileStreamPath(fileName).exists();
	}

	/**
	 * Substitui todo o conteudo do arquivo pelo texto informado (UTF-8).
	 */
	public static void writeToFileInInternalStorage(Context context, String fileName, String conteudo) {
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(conteudo.getBytes("UTF-8"));
		} catch (IOException e) {
			Log.e(TAG, "Erro ao gravar " + fileName, e);
		} finally {
			fechar(fos);
		}
	}

	/**
	 * Retorna o conteudo do arquivo, ou null quando ele nao existe ou nao pode ser lido.
	 */
	public static String readFromFileInInternalStorage(Context context, String fileName) {
		if (!fileExists(context, fileName)) {
			return null;
		}
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(fileName);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int lidos;
			while ((lidos = fis.read(buffer)) != -1) {
				bos.write(buffer, 0, lidos);
			}
			return bos.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "Erro ao ler " + fileName, e);
			return null;
		} finally {
			fechar(fis);
		}
	}

	public static void deleteFileInternalStorage(Context context, String fileName) {
		context.deleteFile(fileName);
	}

	/**
	 * Apaga todos os arquivos cujo nome comeca com o prefixo, por exemplo "BannerImage_0",
	 * "BannerImage_1"...
	 */
	public static void deleteSequencialFilesInternalStorage(Context context, String prefixo) {
		for (String nome : context.fileList()) {
			if (nome.startsWith(prefixo)) {
				context.deleteFile(nome);
			}
		}
	}

	/**
	 * Grava a imagem em PNG.
	 */
	public static void saveImageFileInInternalStorage(Context context, String fileName, Bitmap imagem) {
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			imagem.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (IOException e) {
			Log.e(TAG, "Erro ao gravar imagem " + fileName, e);
		} finally {
			fechar(fos);
		}
	}

	/**
	 * Retorna a imagem gravada, ou null quando ela nao existe ou nao pode ser lida.
	 */
	public static Bitmap loadImageFileInInternalStorage(Context context, String fileName) {
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(fileName);
			return BitmapFactory.decodeStream(fis);
		} catch (IOException e) {
			Log.e(TAG, "Erro ao ler imagem " + fileName, e);
			return null;
		} finally {
			fechar(fis);
		}
	}

	/**
	 * Grava cada valor do mapa como texto no SharedPreferences de nome name. Chaves ja gravadas e
	 * ausentes do mapa sao mantidas; um valor null remove a chave.
	 */
	public static void writeToSharedPreferences(Context context, String name, Map<String, Object> map) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if (entry.getValue() == null) {
				editor.remove(entry.getKey());
			} else {
				editor.putString(entry.getKey(), entry.getValue().toString());
			}
		}
		editor.apply();
	}

	/**
	 * Retorna uma copia editavel de todas as chaves do SharedPreferences; nunca null.
	 */
	public static Map<String, Object> readFromSharedPreferences(Context context, String name) {
		return new HashMap<String, Object>(context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll());
	}

	private static void fechar(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Log.e(TAG, "Erro ao fechar arquivo", e);
			}
		}
	}
}
