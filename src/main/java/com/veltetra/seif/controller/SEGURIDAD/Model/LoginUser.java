/*
 * Mutable holder for one login outcome, which LoginModel fills and passes through the presenter to
 * the view: error flag and message, login state, identity and profile fields, and the permission,
 * parameter and table update lists from the server. Fields are package-private and reached through
 * plain getters and setters, with no checks on what is stored.
 */
package com.veltetra.seif.controller.SEGURIDAD.Model;

import com.veltetra.seif.controller.API.Model.ActualizacionesTablaModel;
import com.veltetra.seif.controller.API.Model.ParametrosModel;
import com.veltetra.seif.controller.API.Model.PermisosModel;

import java.util.ArrayList;
import java.util.List;

public class LoginUser {
    /**
     * Set to "0" by LoginModel on each failure path, and to the server's idUser on statuses 200
     * and 210.
     */
    String iduser;
    String idperfil;
    /**
     * True also on status 210, where iduser and isLogin still hold server values, so it alone does
     * not mean the other fields are empty.
     */
    boolean error;
    boolean isLogin;
    String mensaje;
    String clienteid;
    String nombreperfil;
    String email;
    String nombreusuario;
    List<ParametrosModel> parametros;
    /**
     * Holds "" rather than null when the server sends no photo or a null one.
     */
    String Foto;
    List<PermisosModel> permisos;
    /**
     * The only list given a starting value; permisos and parametros stay null unless the reply
     * contains them, so readers should check those two for null.
     */
    List<ActualizacionesTablaModel> ActualizacionesTablaModel=new ArrayList<>();

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getIduser() {
        return iduser;
    }

    public void setIduser(String iduser) {
        this.iduser = iduser;
    }

    public String getIdperfil() {
        return idperfil;
    }

    public void setIdperfil(String idperfil) {
        this.idperfil = idperfil;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getClienteid() {
        return clienteid;
    }

    public void setClienteid(String clienteid) {
        this.clienteid = clienteid;
    }

    public String getNombreperfil() {
        return nombreperfil;
    }

    public void setNombreperfil(String nombreperfil) {
        this.nombreperfil = nombreperfil;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNombreusuario() {
        return nombreusuario;
    }

    public void setNombreusuario(String nombreusuario) {
        this.nombreusuario = nombreusuario;
    }

    public List<PermisosModel> getPermisos() {
        return permisos;
    }

    /**
     * Stores the given list itself, so later changes made through the caller's reference show
     * through getPermisos too.
     */
    public void setPermisos(List<PermisosModel> permisos) {
        this.permisos = permisos;
    }

    public String getFoto() {
        return Foto;
    }

    public void setFoto(String foto) {
        Foto = foto;
    }

    public List<ParametrosModel> getParametros() {
        return parametros;
    }

    public void setParametros(List<ParametrosModel> parametros) {
        this.parametros = parametros;
    }

    public List<ActualizacionesTablaModel> getActualizacionesTablaModel() {
        return ActualizacionesTablaModel;
    }

    public void setActualizacionesTablaModel(List<ActualizacionesTablaModel> actualizacionesTablaModel) {
        ActualizacionesTablaModel = actualizacionesTablaModel;
    }

    @Override
    public String toString() {
        // Includes every field, email and the three lists among them, each list printed through
        // its own toString.
        return "LoginUser{" +
                "iduser='" + iduser + '\'' +
                ", idperfil='" + idperfil + '\'' +
                ", error=" + error +
                ", isLogin=" + isLogin +
                ", mensaje='" + mensaje + '\'' +
                ", clienteid='" + clienteid + '\'' +
                ", nombreperfil='" + nombreperfil + '\'' +
                ", email='" + email + '\'' +
                ", nombreusuario='" + nombreusuario + '\'' +
                ", parametros=" + parametros +
                ", Foto='" + Foto + '\'' +
                ", permisos=" + permisos +
                ", ActualizacionesTablaModel=" + ActualizacionesTablaModel +
                '}';
    }
}
