/*
 * Each pair of methods maps one profile field between a form label, a list position and a service
 * code, and the positions line up with the codes. For example, "Sra" maps to "MS" and "MS" to
 * position 1; "Casado(a)" maps to "2" and "2" to position 2.
 */
package br.com.cyteno.util;

/**
 * Classe utilizada para converter alguns dados de codigo para label e de label para codigo,
 * por exemplo, o estado civil 1 = Solteiro(a)
 */
public class ConversaoDadosUtil {

    /**
     * Retorna a posicao da linguagem
     */

    public static Integer posicaoLinguagem(String codigo) {
        // Any code other than "pt", in any case, gives position 1; codigo must be non-null.
        if (codigo.equalsIgnoreCase("pt"))
            return 0;
        return 1;
    }

    /**
     * Every label except "Masculino" maps to "F".
     */
    public static String generoCodigo(String genero) {
        if (genero.equalsIgnoreCase("Masculino"))
            return "M";
        return "F";
    }

    public static Integer posicaoEstadoCivil(String codigo) {
		// The only method here that accepts null: null or empty gives 0, and a non-numeric string
		// throws NumberFormatException.
		if (codigo == null)
			return 0;
		else if (codigo.equals(""))
			return 0;
		else
			return Integer.parseInt(codigo);
    }

    public static String linguagemCodigo(String linguagem) {
        if (linguagem.equalsIgnoreCase("INGLÊS"))
            return "en-us";
        return "pt";
    }

    public static Integer posicaoTitulo(String codigo) {
        if (codigo.equalsIgnoreCase("miss"))
            return 2;
        else if (codigo.equalsIgnoreCase("ms"))
            return 1;
        return 0;
    }

    public static String tituloCodigo(String titulo) {
        if (titulo.equalsIgnoreCase("Srta"))
            return "MISS";
        else if (titulo.equalsIgnoreCase("Sra"))
            return "MS";
        return "MR";
    }

    public static Integer posicaoGenero(String codigo) {
        if (codigo.equalsIgnoreCase("F"))
            return 1;
        return 0;
    }

    /**
     * The comparison is case-sensitive; anything but "Corredor" gives "2".
     */
    public static String codigoPreferenciaAssento(String assento) {
        String codigoAssento = "2";

        if (assento.equals("Corredor"))
            codigoAssento = "1";

        return codigoAssento;
    }

    /**
     * Unknown labels fall back to "1".
     */
    public static String codigoLocalAeronave(String posicao) {
        String codigoLocal = "1";

        if (posicao.equals("Meio da Aeronave"))
            codigoLocal = "2";
        else if (posicao.equals("Fundo da Aeronave"))
            codigoLocal = "3";

        return codigoLocal;
    }

    public static String codigoEstadoCivil(String estado) {
		if(estado.equalsIgnoreCase("Solteiro(a)"))
			return "1";
		else if(estado.equalsIgnoreCase("Casado(a)"))
			return "2";
		else if(estado.equalsIgnoreCase("Separado(a)"))
			return "3";
		else if(estado.equalsIgnoreCase("Divorciado(a)"))
			return "4";
		else if(estado.equalsIgnoreCase("Viúvo(a)"))
			return "5";
        else{
            // Unknown labels give "-1", which posicaoEstadoCivil turns into position -1.
            return "-1";
        }
    }
}
