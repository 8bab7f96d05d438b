/*
 * Renders a remote page in a WebView, snapshots its drawing into a cropped Bitmap, shows it in an
 * ImageView and stores it in internal storage. If a file with that name already exists, that
 * stored image is shown instead and nothing loads. createLoyaltyCard and createPassBook register
 * this object as the WebView's PictureListener and as its JavaScript object HTMLOUT, load the URL
 * and start a countdown. Each onNewPicture injects scripts whose callbacks set html and docReady.
 * Once docReady is set the picture is saved, and the countdown's onFinish reports failure if
 * savedImage is still false.
 */
package br.com.cyteno.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.cyteno.R;
import br.com.cyteno.fragment.cartaoembarque.CartaoEmbarqueFragment;
import br.com.cyteno.model.enums.ConfiguracaoEnum;

public class CardUtil implements WebView.PictureListener {

    final String mimeType = "text/html";
    final String encoding = "utf-8";
    private Activity mainactivity;
    private Boolean storeImage;
    private boolean docReady;
    private Bitmap imagenPassBook;
    private ProgressDialog progDailog;
    private ImageView imgPassBook;
    private String fileName;
    private String html;
    final boolean showImageInGallery = Boolean.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.ENVIAR_IMAGENS_GALERIA.toString()));
    /**
     * Configured seconds in milliseconds: a setting of 30 gives 30000, which is both the countdown
     * length and the base for the progress value.
     */
    final long timeout = Long.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.SEGUNDOS_TIMEOUT_PASSKIT_RENDEREZACAO.toString())) * 1000;
    private boolean showDialog = true;
    String passKitClassConfig;
    String[] classToHide;
    String idDivPassBook;
    /**
     * Set only in onNewPicture once the image is saved; the countdown reads it at the end to
     * choose between the error path and the gallery copy.
     */
    boolean savedImage;
    /**
     * Until this is set, every new picture re-sends the element query; afterwards neither script
     * is sent again.
     */
    boolean jsInjected;

    /**
     * Receives the string built by the element query. Bridge calls arrive on a WebView background
     * thread, so html and docReady are written off the UI thread and read later by onNewPicture.
     */
    @JavascriptInterface
    public void processHTML(String html) {
        try {
            this.html = html;
        } catch (Exception e) {
        }
    }

    /**
     * Called by the injected script one second after the configured classes were removed; the next
     * picture is then saved.
     */
    @JavascriptInterface
    public void docReady() {
        try {
            this.docReady = true;

        } catch (Exception e) {
        }


    }

    public CardUtil(Activity mainactivity) {
        this.mainactivity = mainactivity;
        this.docReady = false;
        html = null;
        savedImage = false;
        // The setting must hold class names and an element id split by ';': "a,b;card" gives
        // classToHide {"a","b"} and idDivPassBook "card". Without a ';' the constructor throws.
        passKitClassConfig = CacheData.getConfigurationValue(ConfiguracaoEnum.PASSKIT_CLASSES_TO_HIDE_AND_TARGET_CLASS.toString());
        classToHide = passKitClassConfig.split(";")[0].split(",");
        idDivPassBook = passKitClassConfig.split(";")[1];
    }


    private void showImageInGallery(Bitmap bitmapImage, String fileName) {
        MediaStore.Images.Media.insertImage(mainactivity.getContentResolver(), bitmapImage, fileName, fileName);
    }

    public void createLoyaltyCard(final String fileName, String url, WebView webViewLoyaltyCard, ImageView imgPassBook) {


        this.storeImage = true;
        this.fileName = fileName;
        Log.i("html", fileName);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.imgPassBook = imgPassBook;
        this.imgPassBook.setLayoutParams(layoutParams);


        // A stored file short-circuits rendering: there is no dialog, timer or WebView setup, and
        // savedImage stays false.
        if (StorageUtil.fileExists(mainactivity, this.fileName)) {
            //já existe
            imgPassBook.setImageBitmap(StorageUtil.loadImageFileInInternalStorage(mainactivity, this.fileName));
        } else {
            //mostrando mensagem de carregando imagem
            // Creating new WebViewClient
            WebViewClient webViewClient = new WebViewClient();
            WebView webView = webViewLoyaltyCard;
            webView.setWebViewClient(webViewClient);

            WebSettings webSettings = webView.getSettings();

            webSettings.setJavaScriptEnabled(true);

            // Expõe esta classe ao JavaScript como HTMLOUT
            webView.addJavascriptInterface(this, "HTMLOUT");
            progDailog = DialogUtil.showProgressDialog(mainactivity, R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setPictureListener(this);
            webView.loadUrl(url);


            // The timer is never cancelled, so onFinish always waits the full timeout, and the
            // gallery copy is made only then.
            new CountDownTimer(timeout, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Elapsed whole seconds: with 30000 total and 27000 left, 3000 / 1000 = 3.
                    int incr = (int) (timeout - millisUntilFinished) / 1000;

                    progDailog.setProgress(incr);
                }

                public void onFinish() {
                    if (!savedImage) {
                        progDailog.dismiss();
                        DialogUtil.showAlertDialog(mainactivity, mainactivity.getResources().getString(
                                R.string.erro_titulo), mainactivity.getResources().getString(R.string.erro_generico));

                    } else {
                        if (showImageInGallery) {
                            showImageInGallery(imagenPassBook, fileName);
                        }
                    }
                }
            }.start();
        }
    }

    public void createPassBook(String url, WebView webViewLoyaltyCard, ImageView imgPassBook) {
        createPassBook(url, webViewLoyaltyCard, imgPassBook, true);
    }

    /**
     * Same flow as createLoyaltyCard, but the file name comes from the URL and the dialog can be
     * turned off. On timeout it shows a toast, deletes the file under that name and calls
     * enableButtons.
     */
    public void createPassBook(String url, WebView webViewLoyaltyCard, ImageView imgPassBook, boolean showDialog) {

        this.showDialog = showDialog;
        String[] urlArray = url.split("/");
        Log.i("html", url);
        // Last path segment: ".../cards/abc.png" stores as "abc.png". split drops trailing empty
        // segments, so ".../abc/" gives "abc".
        this.fileName = urlArray[urlArray.length - 1];


        this.storeImage = true;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.imgPassBook = imgPassBook;
        this.imgPassBook.setLayoutParams(layoutParams);


        if (StorageUtil.fileExists(mainactivity, this.fileName)) {
            //já existe
            imgPassBook.setImageBitmap(StorageUtil.loadImageFileInInternalStorage(mainactivity, this.fileName));
        } else {
            //mostrando mensagem de carregando imagem
            // Creating new WebViewClient
            WebViewClient webViewClient = new WebViewClient();
            WebView webView = webViewLoyaltyCard;
            webView.setWebViewClient(webViewClient);

            WebSettings webSettings = webView.getSettings();

            //Habilita JavaScript
            webSettings.setJavaScriptEnabled(true);

            // Expõe esta classe ao JavaScript como HTMLOUT
            webView.addJavascriptInterface(this, "HTMLOUT");
            validateProgDialog(0, null, showDialog);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setPictureListener(this);
            webView.loadUrl(url);


            new CountDownTimer(timeout, 1000) {

                public void onTick(long millisUntilFinished) {
                    validateProgDialog(1, millisUntilFinished, showDialog);
                }

                public void onFinish() {
                    if (!savedImage) {
                        validateProgDialog(2, null, showDialog);
                        Toast.makeText(mainactivity, R.string.erro_generico, Toast.LENGTH_LONG).show();
                        StorageUtil.deleteFileInternalStorage(mainactivity, fileName);
                        enableButtons();
                    } else {
                        if (showImageInGallery) {
                            showImageInGallery(imagenPassBook, fileName);
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * 0 creates and shows the dialog, 1 sets progress, and 2 dismisses the dialog; case 1 needs a
     * non-null millisUntilFinished because it is unboxed. With showDialog false nothing happens,
     * and the same holds for any other code.
     */
    public void validateProgDialog(int param, Long millisUntilFinished, boolean showDialog) {
        if (showDialog) {
            switch (param) {
                case 0:
                    progDailog = DialogUtil.showProgressDialog(mainactivity, R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg_passbook);
                    break;
                case 1:
                    int incr = (int) (timeout - millisUntilFinished) / 1000;
                    progDailog.setProgress(incr);
                    break;
                case 2:
                    progDailog.dismiss();
                    break;
            }
        }
    }

    /**
     * Acts only when the activity shows the img_delete view: it stops the animation held in
     * CartaoEmbarqueFragment.rotate and, once the image is saved, shows the success toast.
     */
    public void enableButtons() {
        ImageView img_delete_loyalty_card = (ImageView) mainactivity.findViewById(R.id.img_delete);
        if (img_delete_loyalty_card != null) {
            if (CartaoEmbarqueFragment.rotate != null) {
                CartaoEmbarqueFragment.rotate.cancel();
            }
            if (savedImage) {
                Toast.makeText(mainactivity, R.string.mensagem_cartao_embarque_atualizado_com_sucesso, Toast.LENGTH_LONG).show();
            }
        }



    }

    @Override
    public void onNewPicture(WebView view, Picture picture) {
        // Uses a fresh capture of the whole page, not the picture argument; captures of 130 px or
        // less on either side are skipped.
        Picture p = view.capturePicture();
        int width = p.getWidth();
        int heigth = p.getHeight();
        if (width > 130 && heigth > 130) {
            Bitmap b = Bitmap.createBitmap(width, heigth, Bitmap.Config.ARGB_4444);
            Canvas c = new Canvas(b);
            p.draw(c);
            // Keeps the columns from 12% to 90% of the width, at full height: for width 1000 the
            // crop starts at 120 and is 1000 - 220 = 780 wide.
            int left = 12 * width / 100;
            int right = 22 * width / 100;
            Bitmap b2 = Bitmap.createBitmap(b, left, 0, width - right, heigth);

            imagenPassBook = b2;

            if (!jsInjected){
                // Asks the page for the target element. Concatenating an element into a string
                // gives "[object HTMLDivElement]" for a div, or "null" if the id is absent, and
                // the result comes back through processHTML.
                view.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementById('" + idDivPassBook + "')+'</html>');");

            }

            if (html != null) {
                Log.i("html", html);

                // Runs only once the element is a div. It builds one jQuery remove per configured
                // class ("a,b" becomes "$('.a').remove();$('.b').remove();"), then calls docReady
                // after one second; the page must provide $.
                if (html.equals("<html>[object HTMLDivElement]</html>") && !jsInjected) {
                    String toHide = "";
                    for (int i = 0; i < classToHide.length; i++) {
                        toHide += "$('." + classToHide[i] + "').remove();";
                    }
                    String callDocReady = "setTimeout(function(){ window.HTMLOUT.docReady(); }, 1000);";
                    view.loadUrl("javascript:$(document).ready(function() {" + toHide + callDocReady + "});");

                    jsInjected = true;
                    Log.i("html", "js injetado!");
                }

                // docReady comes a second after the removal, so this capture is taken after it.
                // The bitmap is shown, stored over any older file, the dialog is dismissed and
                // enableButtons is called. Later pictures repeat this and overwrite the file.
                if (docReady) {
                    savedImage = true;
                    Log.i("html", "salvo!");
                    Log.i("html", "salvo! - " + fileName);

                    imgPassBook.setImageBitmap(imagenPassBook);
                    if (storeImage) {
                        StorageUtil.deleteFileInternalStorage(mainactivity, fileName);
                        StorageUtil.saveImageFileInInternalStorage(mainactivity, fileName, imagenPassBook);
                    }

                    validateProgDialog(2, null, showDialog);
                    enableButtons();
                }
            }
        }
    }
}
