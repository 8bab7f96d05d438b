package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.util.Constantes;
import com.google.gson.annotations.SerializedName;

public class GetEliteTiersRequest {

	//Device(Required) int Identifies the client platform.
	//(Android=3)
	@SerializedName("Device")
	private int device = Constantes.DEVICE;

}
