/*
 * Static checks for Brazilian document numbers, form fields and passwords. CPF and CNPJ checks
 * recompute both check digits from modulo-11 weighted sums and compare them with the last two
 * digits. The other field checks only test length, a character or a sentinel value.
 */
package br.com.cyteno.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validações dos dados
 */
public class ValidacoesUtil {

	/**
	 * Lookaheads require at least one digit and one non-digit, and matches() bounds the whole text
	 * to 6 to 16 characters, so "abc123" passes and "123456" fails.
	 */
	private static final String PASSWORD_PATTERN = "((?=.*\\d)(?=.*\\D).{6,16})";
	
	public static String SENHA_RUIM = "senha_ruim";
	public static String SENHA_DIFERENTE = "senhas_diferentes";
	public static String OK = "senha_ok";
	
	
	
	public static boolean validaCPF(String strCpf) {
		
		// Input must be exactly 11 characters. Strings of one repeated digit are rejected here
		// because their recomputed check digits would otherwise match.
		if (strCpf == null || strCpf.trim().isEmpty() || strCpf.length() != 11 || strCpf.equals("00000000000")
				|| strCpf.equals("11111111111") || strCpf.equals("22222222222") || strCpf.equals("33333333333")
				|| strCpf.equals("44444444444") || strCpf.equals("55555555555") || strCpf.equals("66666666666")
				|| strCpf.equals("77777777777") || strCpf.equals("88888888888") || strCpf.equals("99999999999")) {
			return false;
		}
		try {

			int iDigito1Aux = 0, iDigito2Aux = 0, iDigitoCPF, iRestoDivisao;
			int iDigito1 = 0, iDigito2 = 0;
			String strDigitoVerificador, strDigitoResultado;
			
			String s = strCpf.replace('.', ' ');
			s = s.replace('-', ' ');

			s = s.replaceAll(" ", "");
			
			// Runs iCont from 1 to 9 over the first nine digits, weighting them 10 down to 2 for
			// the first sum and 11 down to 3 for the second.
			for (int iCont = 1; iCont < s.length() - 1; iCont++) {

				iDigitoCPF = Integer.valueOf(s.substring(iCont - 1, iCont)).intValue();

				iDigito1Aux = iDigito1Aux + (11 - iCont) * iDigitoCPF;

				iDigito2Aux = iDigito2Aux + (12 - iCont) * iDigitoCPF;

			}

			iRestoDivisao = (iDigito1Aux % 11);

			if (iRestoDivisao < 2)

				iDigito1 = 0;

			else

				iDigito1 = 11 - iRestoDivisao;

			// The first check digit joins the second sum with weight 2. For 11144477735, the first
			// sum is 162, 162 % 11 = 8, giving digit 3; the second is 198 + 6 = 204, 204 % 11 = 6,
			// giving digit 5, so "35" matches.
			iDigito2Aux += 2 * iDigito1;

			iRestoDivisao = (iDigito2Aux % 11);

			if (iRestoDivisao < 2)

				iDigito2 = 0;

			else

				iDigito2 = 11 - iRestoDivisao;

			strDigitoVerificador = s.substring(s.length()-2,
					s.length());

			strDigitoResultado = String.valueOf(iDigito1) + String.valueOf(iDigito2);

			return strDigitoVerificador.equals(strDigitoResultado);

		} catch (Exception e) {

			return false;

		}
	}
	
	public static boolean validaCNPJ(String strCnpj) {
		
		if (strCnpj == null || strCnpj.trim().isEmpty() || strCnpj.length() != 14 || strCnpj.equals("00000000000000")
				|| strCnpj.equals("11111111111111") || strCnpj.equals("22222222222222") || strCnpj.equals("33333333333333")
				|| strCnpj.equals("44444444444444") || strCnpj.equals("55555555555555") || strCnpj.equals("66666666666666")
				|| strCnpj.equals("77777777777777") || strCnpj.equals("88888888888888") || strCnpj.equals("99999999999999")) {
			return false;
		}
		try {

		
			String s = strCnpj.replace('.', ' ');
			s = s.replace('/', ' ');
			s = s.replace('-', ' ');

			s = s.replaceAll(" ", "");
			
			
			//Calcula 13:
	    int soma = 0;
	    int peso = 2;
	    int digito_verificador_13_correto;
	    
	    // Walks positions 11 down to 0 with weights cycling 2 to 9. A remainder of 0 or 1 gives 0;
	    // otherwise the digit is 11 minus the remainder.
	    for(int i=11;i>=0;i--){
	        
	        int num = Character.getNumericValue( s.charAt( i ) ) ;
	        soma += num*peso;
	        peso++;
	        if(peso==10) peso=2;
	    }
	    
	    if(soma%11 == 0 | soma%11 == 1){
	        digito_verificador_13_correto = 0; 
	    }else{
	        digito_verificador_13_correto = 11 - (soma%11);
	    }
	   
	    //Calcula 14:
	    soma = 0;
	    peso = 2;
	    int digito_verificador_14_correto;
	    
	    // Same scheme over positions 12 down to 0, so the first check digit enters the second sum.
	    for(int i=12;i>=0;i--){
	        int num = Character.getNumericValue( s.charAt( i ) ) ;
	        soma += num*peso;
	        peso++;
	        if(peso==10) peso=2;
	    }
	    
	    if(soma%11 == 0 | soma%11 == 1){
	        digito_verificador_14_correto = 0; 
	    }else{
	        digito_verificador_14_correto = 11 - (soma%11);
	    }
	    
	    //Testa se o resultado foi igual ao inserido pelo usuário
	    int digito_verificador_13 = Character.getNumericValue( s.charAt( 12 ) )  ;
	    int digito_verificador_14 = Character.getNumericValue( s.charAt( 13 ) )  ;
	    
	    
			return digito_verificador_13_correto == digito_verificador_13 && digito_verificador_14_correto == digito_verificador_14;

		} catch (Exception e) {

			return false;

		}
	}
	
	public static boolean validaData(String data){
		
		if(data.indexOf("/") != -1){			
			return true;
		}
		
		return false;		
	}	
	
	public static boolean validaCEP(String cep){
		
		if(cep.length() >= 8){
			return true;
		}
		
		return false;		
	}

	public static boolean validaEmail(String email){
		
		if(email.indexOf("@") != -1){			
			return true;
		}
		
		return false;		
	}
	
	public static boolean validaAssunto(String assunto){
		
		if(!assunto.equals("SELECIONE")){			
			return true;
		}
		
		return false;		
	}
	
	/**
	 * Unlike the other checks this is an instance method, so callers need a ValidacoesUtil object.
	 */
	public boolean validaTelefone(String telefone) {
		
		if(telefone.length() >= 10){
			return true;
		}
		
		return false;		
	}
	
	/**
	 * Texto da senha em formato de 6-16 caracteres, 
	 * contendo ao menos um numero e um caractere que nao seja numero
	 * 
	 * @param senha
	 * @return
	 */
	public static boolean validaSenha(String senha){
		
		Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
		Matcher matcher = pattern.matcher(senha);
		return matcher.matches();
	}
	
	/**
	 * The mismatch is tested first, so two different weak passwords yield SENHA_DIFERENTE, not
	 * SENHA_RUIM.
	 */
	public static String validaSenha(String senha, String senhaConfirma){
		
		if(!senha.equals(senhaConfirma)){			
			return SENHA_DIFERENTE;
		}		
		if(!validaSenha(senha)){			
			return SENHA_RUIM;
		}		
		return OK;		
	}
	
}
