package com.veltetra.seif.controller.APP.TagString;

/**
 * Holds the database names, versions, table names and column names as string constants. The
 * values, not the Java names, are what reach the database, so editing a value points every user at
 * a different table or column.
 */
public class StringBD {

    public static final String DATABASE_NAME_OFFLINE = "SafetyTrackOffline";
    /**
     * Not final, unlike the offline name above, so any code can reassign it at runtime and later
     * readers get the new value.
     */
    public static String DATABASE_NAME = "Riesgos";
    public static String DATABASE_NAME_DINAMICOS = "Riesgos_Dinamicos";
    /**
     * Each database has its own version number; this one and the dinamicos one below change
     * independently of each other.
     */
    public static int DATABASE_VERSION = 4;//Version de la base de datos
    public static int DATABASE_VERSION_DINAMICOS = 1;



    /**
     * These are shared column names for several tables. The same text appears again in per-table
     * constants (for example "idRegistro" for reportes, partes_vehiculo and novedades), so
     * changing one constant leaves the others unchanged.
     */
    public static final String field_idRegistro = "idRegistro";//para todos los demas
    public static final String field_idUser = "idUser";//para todos los demas
    public static final String field_idCiudad = "idCiudad";//para todos los demas
    public static final String field_idProyecto = "idProyecto";//para todos los demas
    public static final String field_idPunto = "idPunto";
    /**
     * The value is "idReaccion", spelled differently from the field name; queries use the value.
     */
    public static final String field_idReacion = "idReaccion";//para todos los demas



    /*
      ***variables para la tabla cajero****************************************************************
      */
    public static final String TABLE_CAJEROS = "seif";//Nombre de la Tabla puntos
    /**
     * The cajeros table is stored under the name "seif", and these columns belong to that table.
     */
    public static final String Tcajeros_idPuntos = "idPuntos";//Campo IdPuntos
    /**
     * This column holds a zona id, but the zona table names its key "id_zona". A join therefore
     * pairs "Zona_idZona" with "id_zona" rather than one shared name.
     */
    public static final String Tcajeros_Zona_idZona = "Zona_idZona";//Campo idZona Para relacionar con el el campo de la Tabla zona (clave Foranea de Zona)
    /**
     * This column pairs with "idsede" in the sede table under a different name.
     */
    public static final String Tcajeros_Sede_idSede = "Sede_idSede";//Campo idSede para relacionar con el el campo de la Tabla planta (clave Foranea de Planta)
    public static final String Tcajeros_Descripcion_Puntos = "Descripcion_Puntos";//Campo Descripcion_Puntos para almacenar la descripcion del Punto (Cajero)
    public static final String Tcajeros_Foto_punto = "Foto_punto";//Campo para almacenar Foto del punto (cajero)
    public static final String Tcajeros_nfc = "nfc";//CAMPO para almacenar el distintivo unico del tag NFC en las etiquetas de los puntos(cajeros)

    /*
    ***variables para la tabla zona*********************************************************************
   */

    public static final String TABLE_ZONA = "zona";//Nombre de la tabla zonas
    public static final String Tzona_idZona = "id_zona";//Campo idZona
    /**
     * The stored column is "id_planta" even though the constant name says Sede.
     */
    public static final String Tzona_Sede_idSede = "id_planta";//Campo idPlanta para relacionar con el el campo de la Tabla planta (clave Foranea de Planta)
    public static final String Tzona_Descripcion_zona = "nombre_zona";//Campo Nombre_zona

    /*
   ***variables para la tabla sede*********************************************************************
  */

    public static final String TABLE_SEDE = "sede";//Nombre de la tabla sedes
    public static final String Tsede_idsede = "idsede";//Campo idSede
    public static final String Tsede_Nombre = "Nombre";//Campo Nombre_sede
    public static final String Tsede_Latitud = "Latitud";
    public static final String Tsede_Longitud = "Longitud";
    public static final String Tsede_idProyecto = "idProyecto";//Clave foranea de la tabla proyecto
    public static final String Tsede_idCiudad = "idCiudad";//Clave foranea de la tabla Ciudades

    public static final String Tsede_Direccion = "Direccion";
    public static final String Tsede_Telefono = "Telefono";
    /*
   ***variables para la tabla horario*********************************************************************
  */
    public static final String TABLE_HORARIO = "horario";//Nombre de la tabla horario
    /**
     * These horario columns use a Tindicios prefix; only TABLE_HORARIO names the table.
     */
    public static final String Tindicios_idHorarios = "idHorario";//Campo idHorario
    public static final String Tindicios_Horario = "Horario";//Campo Horario
    public static final String Tindicios_idAlrededors = "idAlrededors";//Campo idAlrededor
    public static final String Tindicios_Alrededor = "Alrededor";//Campo Alrededor
    public static final String Tindicios_CantReaccionesRe = "cant_reacciones_re";


    /*
    ***variables para la tabla reporte*********************************************************************
    */
    public static final String TABLE_REPORTES = "reportes";//Nombre de la tabla reportes
    public static final String Treporte_idRegistro = "idRegistro";//Campo idRegistro
    /**
     * The programmed counts use short names ("CantPro", "alzaPro") while the other columns use
     * snake case. Each value has to match its column exactly.
     */
    public static final String Treporte_CantProgramadas = "CantPro";//Campo CantProgramadas
    public static final String Treporte_CantRealizadas = "cant_realizadas";//Campo CantRealizadas
    public static final String Treporte_CantReaccionesPr = "cant_reacciones_pr";//Campo CantReaccionProg
    public static final String Treporte_CantLibres = "cant_libres";//Campo CantLibres
    public static final String Treporte_alzaProgramadas = "alzaPro";//Campo alzaProgramadas
    public static final String Treporte_alzaRealizadas = "alza_realizadas";//Campo alzaRealizadas
    public static final String Treporte_alzaLibres = "alza_libres";//Campo alzaLibres

    /*
    ***variables para la tabla fotos offline************************************************************
   */
    public static final String TABLE_FOTOS_OFFLINE = "fotos_offline";//Nombre de la tabla fotos offline
    public static final String Tfotos_idFotoOffline = "id_registro_foto_offline";//id de la tabla fotos offline
    public static final String Tfotos_uriFotoOffline = "uri_foto_offline";//uri de la ruta donde esta la foto offline
    public static final String Tfotos_idUserFotoOffline = "id_user_foto_offline";//id del usuario que genera la accion
    public static final String Tfotos_fechaFotoOffline = "fecha_foto_offline";//fecha cuando se genero la accion
    public static final String Tfotos_idVisitaFotoOffline = "id_visita_foto_offline";//id de la visita registrada
    public static final String Tfotos_tipoVisitaFotoOffline = "tipo_visita_foto_offline";//tipo de visita


    /*
    ***variables para la tabla ciudades*********************************************************************
 */

    public static final String TABLE_CIUDAD = "ciudad";//Nombre de la tabla ciudades
    public static final String Tciudades_idCiudad = "idCiudad";//Campo idCiudad
    public static final String Tciudades_NombreCiudad = "NombreCiudad";//Campo NombreCiudades


    /*
      ***variables para la tabla Alrededores**************************************************************
    */
    public static final String TABLE_ALREDEDORES = "alrededores";//Nombre de la tabla alrededor


    /*
      ***variables pa la tabla permisos****************************************************************
    */
    public static final String TABLE_PERMISOS = "permisos";//Nombre de la Tabla permisos
    public static final String Tpermisos_idApp = "idApp";//Id de la app
    public static final String Tpermisos_Nombre_app = "Nombre_app";//Nombre de la app
    public static final String Tpermisos_permiso = "permiso";//Permiso asignado al usuario
    public static final String Tpermisos_Label_app = "Label_app";//Label de la app en español
    public static final String Tpermisos_moduloid = "moduloid";//Campo moduloid
    /*
    ***variables pa la tabla safetytrack****************************************************************
    */
    public static final String TABLE_SAFETYTRACK = "safetytrack";//Nombre de la Tabla safetytrack
    public static final String Tsafetytrack_idTabla = "idTabla";//Id de la tabla
    /**
     * "Nombre" is also the column name in sede, proyecto and partes_vehiculo. Each constant
     * belongs to its table only through the code that uses it.
     */
    public static final String Tsafetytrack_Nombre = "Nombre";//Nombre de la tabla
    public static final String Tsafetytrack_Estado = "Estado";//Estado de la tabla
    public static final String Tsafetytrack_Label = "label";//Label de la tabla
    /**
     * The constant name is spelled differently, but the column is "Ultima_Actualizacion".
     */
    public static final String Tsafetytrack_UlimaActualizacion = "Ultima_Actualizacion";//Fecha de la ultima actualizacion

    /*
      ***variables pa la tabla login****************************************************************
    */
    public static final String TABLE_LOGIN = "login";//Nombre de la Tabla login
    public static final String Tlogin_email = "email";//Email del usuario
    public static final String Tlogin_idperfil = "idperfil";//id del perfil
    public static final String Tlogin_nombreperfil = "nombreperfil";//Nombre del perfil
    public static final String Tlogin_clienteid = "clienteid";//id del cliente
    public static final String Tlogin_foto = "foto";//Nombre de la foto
    public static final String Tlogin_username = "username";
    public static final String Tlogin_nombreusuario = "nombreusuario";
    /**
     * "iduser" is all lower case, unlike the "idUser" in field_idUser. As Java strings the two are
     * not equal.
     */
    public static final String Tlogin_iduser = "iduser";//id quw identifica al usuario


    /*
      ***variables parametros generales****************************************************************
    */
    public static final String TABLE_PARAMETROSGENERALES = "parametrosgenerales";
    public static final String Tparametros_idParametro = "idParametro";
    public static final String Tparametros_Parametro = "Parametro";
    public static final String Tparametros_Valor = "Valor";

    /*
      ***gruposriesgos****************************************************************
    */
    public static final String TABLE_GRRIESGOS = "gruposriesgos";

    /*
      ***Campos para sacar informacion de las tablas****************************************************************
    */
    public static final String riesgo_idRiesgo = "idRiesgo";
    public static final String riesgo_Riesgo = "Riesgo";
    public static final String gr_impacto_idGrupoImpacto = "idGrupoImpacto";
    public static final String gr_impacto_GrupoImpacto = "GrupoImpacto";


    /*
      ***Tabla grupo impacto****************************************************************
    */
    public static final String TABLE_GRUPOS_IMPACTO = "grupo_impacto";

    /*
      ***variables pa la tabla proyecto****************************************************************
    */
    public static final String TABLE_PROYECTO = "proyecto";
    public static final String Tproyecto_idproyecto = "idproyecto";
    public static final String Tproyecto_Nombre = "Nombre";
    public static final String Tproyecto_Direccion = "Direccion";
    public static final String Tproyecto_Telefono = "Telefono";
    public static final String Tproyecto_idCiudad = "idCiudad";
    /**
     * These three hold the same text as riesgo_idRiesgo, field_idPunto and
     * gr_impacto_idGrupoImpacto.
     */
    public static final String Tproyecto_ID_Riesgo = "idRiesgo";
    public static final String Tproyecto_ID_Punto = "idPunto";
    public static final String Tproyecto_ID_Grupo_impacto = "idGrupoImpacto";
    /**
     * This column is named just "id".
     */
    public static final String Tproyecto_ID_Preg_riesgo = "id";

    /*
    ***variables pa la tabla inspecciones Agendadas****************************************************************
    */
    public static final String TABLE_INSPECIONESAGENDADAS = "inspeccionesAgendadas";
    public static final String Tinspeccionesagendadas_idAgenda = "idAgenda";
    public static final String Tinspeccionesagendadas_idPunto = "idPunto";
    public static final String Tinspeccionesagendadas_ciudad = "ciudad";
    public static final String Tinspeccionesagendadas_direccion = "Direccion";
    public static final String Tinspeccionesagendadas_entidad = "entidad";
    public static final String Tinspeccionesagendadas_dateInicio = "dateInicio";
    public static final String Tinspeccionesagendadas_horaInicio = "horaInicio";
    public static final String Tinspeccionesagendadas_dateFin = "dateFin";
    public static final String Tinspeccionesagendadas_horaFin = "horaFin";
    /**
     * "estado" is also the state column name in visitas_offline.
     */
    public static final String Tinspeccionesagendadas_estado = "estado";


    /*
    ***variables pa la tabla reaccion****************************************************************
    */
    public static final String TABLE_REACCION = "reaccion";


    /*
      ***variables para la tabla estado visitantes****************************************************************
    */
    public static final String TABLE_ESTADOVISITANTES = "estado_visitantes";//Nombre de la tabla estado visitantes

    /*
      ***variables para la tabla tipo vehiculo visitantes****************************************************************
    */
    public static final String TABLE_TIPO_VISITANTESP = "tipo_vehiculo_visitamntes";//Nombre de la tabla tipo vehiculo visitantes

    /*
      ***variables para la tabla partes vehiculo visitantes****************************************************************
    */
    public static final String TABLE_PARTES_VEHICULO = "partes_vehiculo";//Nombre de la tabla partes vehiculo
    public static final String Tpartes_idRegistro = "idRegistro";//id de la parte del vehiculo
    public static final String Tpartes_Nombre = "Nombre";//Nombre de la parte del vehiculo

    /*
      ***variables para la tabla novedades****************************************************************
    */
    public static final String TABLE_NOVEDADES = "novedades";//Nombre de la tabla novedades
    public static final String Tnovedades_idRegistro = "idRegistro";//id de la novedad
    public static final String Tnovedades_novedad = "novedad";//Nombre de la novedad

    /*
      ***variables para la tabla GPS****************************************************************
    */
    public static final String TABLE_GPS = "gps";//Nombre de la tabla gps

    /*
      ***variables para la tabla Vistas offline****************************************************************
    */
    public static final String TABLE_VISITAS_OFFLINE = "visitas_offline";//Nombre de la tabla visitas offline
    public static final String Tvisitas_idRegistro = "id_registro_offline";//id del registro
    public static final String Tvisitas_NombreTabla = "tabla_nombre";//nombre de la tabla de la visita
    public static final String Tvisitas_valores = "valores_visitas_offline";//valores q se insertaran a la bd
    public static final String Tvisitas_fechaVisita = "fecha_visita_offline";//fecha en q se realizo la visita
    public static final String Tvisitas_idUser_visita = "iduser_visita_offline";//id de quien hizo la visita
    public static final String Tvisitas_estado = "estado";//estado de la visita

    /*
      ***variables para la tabla riesgos dinamicos****************************************************************
    */
    public static String idFD_Formulario= "idFD_Formulario";
    /**
     * Like idFD_Formulario above it, this block of dinamicos names is not final, so any code can
     * reassign these values at runtime.
     */
    public static String idFD_Formulario_Detalle= "idFD_Formulario_Detalle";
    public static String idFD_Grupo= "idFD_Grupo";
    public static String idFD_Pregunta= "idFD_Pregunta";
    public static String idFD_Tipo_Campo= "idFD_Tipo_Campo";
    /**
     * The column is "Valor", the same text as Tparametros_Valor, even though the Java name says
     * json.
     */
    public static String json_valores= "Valor";
    public static String TABLE_FORM = "Dinamicos";
    public static String NombreGrupo = "NombreGrupo";
    public static String NombreFormulario = "NombreFormulario";
    public static String Pregunta = "Pregunta";
    public static String Modifica_A_ID = "Modifica_A_ID";
    public static String Obligatorio = "Obligatorio";
    /*
      ***variables para la tabla TIPO UBICACION ENTORNO****************************************************************
    */
    public static final String TABLE_TIPOSUBICACIONENTORNO = "tiposubicacionentorno";
    public static final String Ttiposubicacionentorno_idRegistro = "idRegistro";//id del registro
    /**
     * The value is spelled "tipoUbicacionEntorno"; the constant name differs from it.
     */
    public static final String Ttiposubicacionentorno_tipoUbucacionEntorno = "tipoUbicacionEntorno";//Nombre




}
