/*
 * Holds shared string constants grouped by prefix: obj_ values are object or key names, tb_ values
 * are table names, and msj_ values are Spanish messages meant for the user. Callers read them
 * through the singleton, so each spelling is defined in one place. Every value is a fixed literal,
 * and none is computed or changed at run time.
 */
package com.veltetra.seif.controller.utilidades

object StringsUtil {
    //Cadenas de Referencia para Objetos

    val obj_server = "server"
    val obj_project = "project"
    val obj_codigo = "codigo"
    val obj_proyectoid = "proyectoid"
    val obj_idperfil = "idperfil"
    val obj_iduser ="iduser"
    val obj_perfil = "perfil"
    val obj_email = "email"
    val obj_nombreusuario = "nombreusuario"
    val obj_foto = "foto"
    val obj_idciudad = "idciudad"
    val obj_permisos = "permisos"
    val obj_sToken = "sToken"
    val obj_Nombre_app = "Nombre_app"
    val obj_permiso = "permiso"
    val obj_Label_app = "Label_app"
    val obj_idApp = "idApp"
    val obj_moduloid = "moduloid"


    //Cadenas de Referencia para Tablas
    val tb_proyecto = "proyecto"
    val tb_parametros_generales = "parametrosgenerales"
    val tb_departamento = "departamento"
    val tb_sede ="sede"
    val tb_punto_ronda = "punto_ronda"
    val tb_accesos = "accesos"
    val tb_preguntas = "preguntas"
    val tb_TipoTipificacionGeneral = "TipoTipificacionGeneral"
    val tb_TipoTipificacionEspecifica = "TipoTipificacionEspecifica"
    val tb_acceso_vehiculo = "acceso_vehiculo"
    /**
     * The value has no underscore, unlike the constant name.
     */
    val tb_tipo_persona = "tipopersona"
    val tb_tipo_vehiculo = "tipo_vehiculo"
    val tb_estado_parqueadero  ="estado_parqueadero"
    val tb_parqueo_espacio = "parqueo_espacio"
    val tb_propietarios = "propietarios"
    val tb_tipos_elemento = "tipos_elemento"
    val tb_tipos_acompanamiento = "tipos_acompanamiento"
    val tb_zonas_escolta = "zonas_escolta"
    /**
     * The constant name and its value differ, so search for the value "plantas_escoltas" rather
     * than the name.
     */
    val tb_plantas = "plantas_escoltas"
    val tb_tipos_empaque = "tipos_empaque"
    /**
     * This value and the next two shorten "correspondencia" to "corres", while the constant names
     * keep the full word.
     */
    val tb_tipos_correspondencia = "tipo_corres"
    val tb_destinatarios_correspondencia = "destinatarios_corres"
    val tb_remitentes_correspondencia = "remitentes_corres"

    //cadenas de referencias para los Mensajes
    val msj_Error_Conexion = "Se ha presentado problemas de conexión"
    val msj_Error_404 = "No se ha encontrado servidor disponible"
    val msj_Error_502 = "No se ha establecido conexión con el  servidor."
    val msj_Error_401 = "Usuario no logueado."
    val msj_TimeOut ="Tiempo de Espera Agotado"
    /**
     * This message describes a response that lacks a correctly formatted whole number.
     */
    val msj_NumeroFormatData = "La respuesta del api no contiene un numero entero con el formato correcto dentro de su estructura."
    val msj_FotoAgregada = "Foto Agregada Correctamente"

    //Cadenas de Referencia para Objetos Especiales
    val tb_:String =""
    /**
     * These two belong to the separate group of special object strings.
     */
    val obj_NombreArchivo:String ="NombreArchivo"
    val obj_IsExiste:String ="IsExiste"

}
