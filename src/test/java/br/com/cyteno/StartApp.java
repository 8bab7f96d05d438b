package br.com.cyteno;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import br.com.cyteno.activity.MenuActivity;

/**
 * The README's start command (not part of the test run): starts the stand-in server, launches the
 * app from SplashActivity under Robolectric, waits past the splash to the home screen, prints the
 * texts of the home screen and of the right menu, and writes target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("Stand-in server: " + servidor.getEndereco());
		MenuActivity menu = abrirApp();
		System.out.println("First screen: " + textos(raiz(menu)));
		menu = abrirAppSemTour();
		View tela = raiz(menu);
		System.out.println("Home screen: " + textos(menu.findViewById(R.id.activity_menu_meio_fragment)));

		Bitmap imagem = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
		tela.draw(new Canvas(imagem));
		File png = new File("target/home.png").getAbsoluteFile();
		try (FileOutputStream saida = new FileOutputStream(png)) {
			imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
		}
		System.out.println("Home screen picture: " + png);

		clicar(menu, R.id.activity_menu_meio_btn_menu);
		System.out.println("Right menu: " + textos(menu.findViewById(R.id.activity_menu_direita_list)));
	}
}
