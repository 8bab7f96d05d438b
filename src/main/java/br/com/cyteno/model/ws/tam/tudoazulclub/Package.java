/*
 * Gson model for one club plan. It holds display fields (name, description, details, colours),
 * flags for active and promotional with their ids, and a list of PackagesChannels with the prices
 * and points. Plans lists these packages, and Customer holds the one subscribed. toString builds
 * the text shown for the plan from a configured template and the first channel's values.
 */
package br.com.cyteno.model.ws.tam.tudoazulclub;

import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.component.Helper;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Package {
	@SerializedName("Active")
	private Boolean active;

	@SerializedName("BackgroundColor")
	private String backgroundColor;

	@SerializedName("Description")
	private String description;

	@SerializedName("Details")
	private String details;

	@SerializedName("FontColor")
	private String fontColor;

	/**
	 * The Java name differs from the JSON key, and Gson matches PackagesChannels through the
	 * annotation. toString reads only element 0 of this list.
	 */
	@SerializedName("PackagesChannels")
	private List<PackagesChannels> listPackagesChannels;

	@SerializedName("PackageID")
	private Long packageID;

	@SerializedName("PackageName")
	private String packageName;

	@SerializedName("Promotional")
	private Boolean promotional;

	@SerializedName("PromotionalID")
	private Long promotionalID;

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public Boolean getPromotional() {
		return promotional;
	}

	public void setPromotional(Boolean promotional) {
		this.promotional = promotional;
	}

	public Long getPromotionalID() {
		return promotionalID;
	}

	public void setPromotionalID(Long promotionalID) {
		this.promotionalID = promotionalID;
	}

	public List<PackagesChannels> getPackagesChannels() {
		return listPackagesChannels;
	}

	public void setPackagesChannels(List<PackagesChannels> listPackagesChannels) {
		this.listPackagesChannels = listPackagesChannels;
	}

	public Long getPackageID() {
		return packageID;
	}

	public void setPackageID(Long packageID) {
		this.packageID = packageID;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Reads the first channel's recurring points, formatted by Helper, and its monthly fee with
	 * two decimals in the default locale. It then replaces every literal $Beneficio and
	 * $Mensalidade in the configured template. String.replace is literal, so the $ is not a regex
	 * anchor. For example, a fee of 29.9 becomes "29.90", or "29,90" in a comma-decimal locale. A
	 * null or empty channel list throws here, before the template is read.
	 */
	@Override
	public String toString() {

		String beneficio = Helper.getDecimalFormat(this.getPackagesChannels().get(0).getRecurringPoints());
		String mensalidade = String.format("%.2f", this.getPackagesChannels().get(0).getMonthlyFee());

		return CacheData.getConfigurationValue(ConfiguracaoEnum.TUDO_AZUL_CLUB_TEXT_PLANS.toString())
				.replace("$Beneficio", beneficio).replace("$Mensalidade", mensalidade);

	}
}
