/*
 * Plain mutable holder for a configuration reply: an error flag with its code and message, plus
 * URL strings for the server, the project and the logo. Fields are package-private, so
 * same-package code may bypass the accessors. The accessors add no checks, and a new instance
 * starts with error false and every string null.
 */
package com.veltetra.seif.controller.API.Response;

public class ConfiguracionResponse {

    boolean error;
    String codeerror;
    String mensaje;
    String UrlServer;
    String UrlProject;
    String UrlLogo;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getCodeerror() {
        return codeerror;
    }

    public void setCodeerror(String codeerror) {
        this.codeerror = codeerror;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getUrlServer() {
        return UrlServer;
    }

    public void setUrlServer(String urlServer) {
        UrlServer = urlServer;
    }

    public String getUrlProject() {
        return UrlProject;
    }

    public void setUrlProject(String urlProject) {
        UrlProject = urlProject;
    }

    public String getUrlLogo() {
        return UrlLogo;
    }

    public void setUrlLogo(String urlLogo) {
        UrlLogo = urlLogo;
    }
}
