/*
 * Converts Double amounts to and from US-locale currency strings, and prints a double through
 * BigDecimal.
 */
package com.veltetra.seif.controller.APP.Util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class FormatoMoneda {
    Locale locale = Locale.US;
    NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
    public String ConvertirAFormatoMonedaCOP(Double valor) {

       String formato_moneda ="";
       String valorconv= ""+valor;
       if (valorconv.length() > 0) {
           Double valorD = Double.parseDouble(valorconv);
           String valorForm = fmt.format(valorD);
           int pos = valorForm.length();
           // Drops the last three characters, the point and cents: 1234.5 formats as "$1,234.50"
           // and returns "$1,234".
           formato_moneda = valorForm.substring(0, pos - 3);
       }else{
           formato_moneda = "0";
       }
        return formato_moneda;
    }


    public Double ConvertirADouble(String valor) {
        Double valorDouble = 0.0;
        if(!valor.equals("")){
            // Strips separators and the dollar sign, so "$1,234" gives 1234.0. An empty string
            // gives 0.0, and other non-numeric text makes parseDouble throw NumberFormatException.
            String valorString = valor.replace(",","").replace("$","").trim();
            valorDouble = Double.parseDouble(valorString);
        }
        return valorDouble;
    }

    public static String ConvertirAStringNoCientifico(double d)
    {
        // BigDecimal(double) keeps the exact binary value: 1e20 prints as 100000000000000000000,
        // while 0.1 prints its long exact expansion.
        BigDecimal bd = new BigDecimal(d);
        return bd.toString();
    }


}
