/*
 * Fetches the partner list from the GetPartners service and passes it to the partners fragment.
 * actionGetPartners builds an empty GetPartnersRequest, rebuilds the response handler, serializes
 * the request with Gson and posts it through WebService.postTudoAzul. When the reply's result flag
 * is true, the handler gives the partners to the fragment, then caches them and displays the page.
 * A false result and a parse error both go to onFailure, which reports through Helper.getError.
 * The parent activity is read once in the constructor, so the fragment must already have an
 * activity when the controller is built.
 */
package br.com.cyteno.controller;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import br.com.cyteno.R;
import br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul.ConhecaTudoAzulParceirosFragment;
import br.com.cyteno.model.bean.webservice.request.GetPartnersRequest;
import br.com.cyteno.model.bean.webservice.response.GetPartnersResponse;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ConhecaTudoAzulParceirosController {

    private ProgressDialog					progDailog;
    private ConhecaTudoAzulParceirosFragment conhecaTudoAzulParceirosFragment;
    private FragmentActivity                fragmentActivityPai;
    private GetPartnersRequest				partnersRequest;

    private AsyncHttpResponseHandler		responseHandlerGetPartners;

    public ConhecaTudoAzulParceirosController( ConhecaTudoAzulParceirosFragment componenteView )
    {
        this.conhecaTudoAzulParceirosFragment = componenteView;
        fragmentActivityPai = conhecaTudoAzulParceirosFragment.getActivity();
    }

    public void actionGetPartners()
    {
        partnersRequest	= new GetPartnersRequest();

        // The handler is rebuilt before the post on every call, so each request gets a fresh
        // handler whose resultadoResponse starts out null.
        initResponseHandlerPartners();

        Gson gson	= new Gson();

        String jsonParams 						= gson.toJson( partnersRequest );
        String servico 							= "ConfigurationManager.svc/GetPartners";

        WebService.postTudoAzul( fragmentActivityPai, servico, jsonParams, responseHandlerGetPartners );
    }

    private void initResponseHandlerPartners()
    {
        responseHandlerGetPartners = new AsyncHttpResponseHandler() {

            GetPartnersResponse 						resultadoResponse;

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response)
            {
                // Dates in the reply must follow this pattern, a date and a time joined by a
                // literal T with no zone; other formats make fromJson throw into the catch.
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                final Gson gson = gsonBuilder.create();

                try
                {
                    resultadoResponse = gson.fromJson( response, GetPartnersResponse.class );

                    if( resultadoResponse.getResultadoBean().getSucesso() )
                    {
                        conhecaTudoAzulParceirosFragment.setPartners( resultadoResponse.getPartners() );
                        // setPartners runs first, so cachePartners and displayPagePartners are
                        // only called after the fragment holds the new list.
                        conhecaTudoAzulParceirosFragment.cachePartners();
                        conhecaTudoAzulParceirosFragment.displayPagePartners();
                    }
                    else
                        onFailure( new Exception( resultadoResponse.getResultadoBean().getErrorMessage() ), response );
                }
                catch ( Exception e )
                {
                    // Any exception here, including malformed JSON or a missing result object, is
                    // replaced by the generic error string, so the raw exception text is not
                    // shown.
                    onFailure( new Exception( fragmentActivityPai.getResources().getString( R.string.erro_generico ) ), response );
                }
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                Helper.getError(fragmentActivityPai,error) ;
            }

            @Override
            public void onFinish()
            {
            }
        };
    }

}
