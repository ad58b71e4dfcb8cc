/*
 * Groups ten report values: seven held as strings and three Alza values held as int. With no
 * declared constructor, the default one leaves every string at "0" and every int at 0, so an
 * instance that is never filled still reports zeros rather than nulls. Each setter replaces one
 * field independently, so callers decide which values to fill and in what order.
 */
package com.veltetra.seif.controller.API.Model;

public class ReportesModel {

    /**
     * The string values start as "0" rather than null, so reading one before it is set yields "0";
     * a setter still stores whatever text it is given, including null.
     */
    String AgendaHOY = "0";
    String RealizadasHOY = "0";
    /**
     * The Alza values are ints while their neighbours are strings, so they are set directly, can
     * hold negative numbers and need no parsing here.
     */
    int AlzaAgenda = 0;
    String RealizadaAYER = "0";
    int AlzaRealizadas = 0;
    String LibreHOY = "0";
    String LibreAyer = "0";
    int AlzaNovedades = 0;
    String ReaccionLibre = "0";
    String ReaccionRealizada = "0";

    public String getAgendaHOY() {
        return AgendaHOY;
    }

    public void setAgendaHOY(String agendaHOY) {
        AgendaHOY = agendaHOY;
    }

    public String getRealizadasHOY() {
        return RealizadasHOY;
    }

    public void setRealizadasHOY(String realizadasHOY) {
        RealizadasHOY = realizadasHOY;
    }

    public int getAlzaAgenda() {
        return AlzaAgenda;
    }

    public void setAlzaAgenda(int alzaAgenda) {
        AlzaAgenda = alzaAgenda;
    }

    public String getRealizadaAYER() {
        return RealizadaAYER;
    }

    public void setRealizadaAYER(String realizadaAYER) {
        RealizadaAYER = realizadaAYER;
    }

    public int getAlzaRealizadas() {
        return AlzaRealizadas;
    }

    public void setAlzaRealizadas(int alzaRealizadas) {
        AlzaRealizadas = alzaRealizadas;
    }

    public String getLibreHOY() {
        return LibreHOY;
    }

    public void setLibreHOY(String libreHOY) {
        LibreHOY = libreHOY;
    }

    public String getLibreAyer() {
        return LibreAyer;
    }

    public void setLibreAyer(String libreAyer) {
        LibreAyer = libreAyer;
    }

    public int getAlzaNovedades() {
        return AlzaNovedades;
    }

    public void setAlzaNovedades(int alzaNovedades) {
        AlzaNovedades = alzaNovedades;
    }

    public String getReaccionLibre() {
        return ReaccionLibre;
    }

    public void setReaccionLibre(String reaccionLibre) {
        ReaccionLibre = reaccionLibre;
    }

    public String getReaccionRealizada() {
        return ReaccionRealizada;
    }

    public void setReaccionRealizada(String reaccionRealizada) {
        ReaccionRealizada = reaccionRealizada;
    }
}
