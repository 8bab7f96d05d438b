/*
 * Gson target whose "ReprintBoardingPass" JSON array binds to a list of ReprintBoardingPassRequest
 * objects. It has no status field.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.webservice.request.ReprintBoardingPassRequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushGerarCartaoEmbarqueResponse {

	/**
	 * The element type comes from the request package, so this reply is read with the request
	 * bean's JSON mapping.
	 */
	@SerializedName("ReprintBoardingPass")
	private List<ReprintBoardingPassRequest> reprintBoardingPassList;

	public List<ReprintBoardingPassRequest> getReprintBoardingPassList() {
		return reprintBoardingPassList;
	}

	public void setReprintBoardingPassList(
			List<ReprintBoardingPassRequest> reprintBoardingPassList) {
		this.reprintBoardingPassList = reprintBoardingPassList;
	}

}
