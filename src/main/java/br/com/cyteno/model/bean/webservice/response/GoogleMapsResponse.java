package br.com.cyteno.model.bean.webservice.response;

import java.util.List;

public class GoogleMapsResponse {

	/**
	 * With no annotation, Gson reads the key named like the field, results. Renaming the field
	 * changes the key.
	 */
	private List<GoogleMapsResultResponse> results;

	public List<GoogleMapsResultResponse> getResult() {
		return results;
	}

	public void setResult(List<GoogleMapsResultResponse> resultadoGoogleMaps) {
		results = resultadoGoogleMaps;
	}

	/**
	 * Retorna o estado (EstadoEnum) do primeiro componente de endereço
	 * cuja sigla corresponde a um estado
	 * 
	 * @return EstadoEnum: o estado encontrado, ou null
	 */
	public EstadoEnum getEstado() {

		// Requires results and each result's component list to be non-null, or a
		// NullPointerException is thrown. The first match wins, by result order and then by
		// component order.
		for (GoogleMapsResultResponse googleMapsResultResponse : results) {

			List<GoogleMapsAddressesComponent> listAddressesComponents = googleMapsResultResponse
					.getAddress_components();

			for (GoogleMapsAddressesComponent googleMapsAddressesComponent : listAddressesComponents) {

				if (isEstado(googleMapsAddressesComponent.getShort_name()) != null)
					return isEstado(googleMapsAddressesComponent.getShort_name());

			}

		}

		return null;
	}

	/**
	 * Verifica se uma sigla de estado realmente existe
	 * 
	 * @param siglaEstado
	 *            : uma sigla de estado
	 */
	private EstadoEnum isEstado(String siglaEstado) {

		for (EstadoEnum estadoEnum : EstadoEnum.values()) {

			// A null short name throws here. Matching against each constant's toString() is exact
			// and case-sensitive.
			if (siglaEstado.equals(estadoEnum.toString())) {
				return estadoEnum;
			}

		}

		return null;
	}

}
