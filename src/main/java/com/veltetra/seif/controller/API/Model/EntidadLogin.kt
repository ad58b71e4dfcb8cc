/*
 * Holds the logged-in user's profile data and session token from login.
 */
package com.veltetra.seif.controller.API.Model

data class EntidadLogin(
       var idUser: Int,
       val idPerfil: String,
       var email: String,
       val nombrePerfil: String,
       var nombreUsuario: String,
       val nickName: String,
       var nombreFoto: String,
       val sToken: String ){

       /**
        * Lists all constructor properties and quotes each String value; idUser, an Int, is not
        * quoted.
        */
       override fun toString(): String {
              return "EntidadLogin(idUser=$idUser, idPerfil='$idPerfil', email='$email', nombrePerfil='$nombrePerfil', nombreUsuario='$nombreUsuario', nickName='$nickName', nombreFoto='$nombreFoto', sToken='$sToken')"
       }

}
