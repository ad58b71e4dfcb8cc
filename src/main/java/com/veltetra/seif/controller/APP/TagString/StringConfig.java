/*
 * Holds shared string constants: tag keys such as "login", "Entrada" or "PQR", three array key
 * names, and Spanish message texts about photos, pending offline items, connection and format
 * errors. Every member is static, so callers read them through the class and never need an
 * instance. The fields up to mensajeSinFotos are not final, so any code can reassign them at run
 * time, and every later reader then sees the new value. The final fields from tagCorrespondencia
 * on are compile-time constants copied into the code that uses them.
 */
package com.veltetra.seif.controller.APP.TagString;

public class StringConfig {

    public static String tagLogin = "login";

    public static String textNoFoto = "No Existen fotos para esta Visita";

    public static String idVisitaSinFoto="Visita Subida Sin Imagen";//mensaje que se envia cuando una visita es almacenada sin fotos
    public static String RegistroSinimagen="Registro Subida Sin Imagen";//mensaje que se envia cuando un registro es almacenado sin fotos
    /**
     * ID_Array, Filtro_Array and DatoMostrar_Array hold the key names "ID", "Filtro" and
     * "DatoMostrar", so renaming one here changes the key text for every user of that field.
     */
    public static String ID_Array="ID";
    public static String Filtro_Array="Filtro";
    public static String DatoMostrar_Array="DatoMostrar";
    /**
     * tagNovedad ("Novedades_Acompanamiento") and tagNovedades ("Novedades") have similar names
     * but different text, so the two are not interchangeable.
     */
    public static String tagNovedad="Novedades_Acompanamiento";
    public static String tagTipoIngresoEntrada="Entrada";
    public static String tagTipoIngresoSalida="Salida";
    public static String tagFinAcom="Fin_Acompanamiento";
    public static String tagRegistroEntrada="RegistroEntrada";
    public static String tagRegistroSalida="RegistroSalida";
    public static String tagActa="acta";
    public static String tagAcom="Acompanamiento";
    public static String tagActaReunion="ActaReunion";
    public static String tagNovedades="Novedades";
    /**
     * The embedded \n splits this text over two lines wherever it is shown as plain text.
     */
    public static String smsLoadDataVisitaOfflineAcom="Espere un momento... Enviando Data \nAcompañamiento almacenada en Pendiente";
    public static String mensajeInsertNovedadOffline="Novedad Almacenada en Pendientes";
    public static String mensajeInsertFotoNovedadOffline="Foto Novedad Almacenada en Pendientes";
    public static String elementoExitoso="Se ha ingresado un nuevo Elemento";
    public static String noPendientes="No hay Pendientes";
    public static String errorFotoNovedades="No se pudo insertar la Foto de la Novedad";
    public static String NombreDirectorio="safetytrack";
    public static String fotoExitosa="Foto tomada con exito";
    public static String errorFotoNovedadObs="Lo sentimos no se pudo tomar la foto de la Novedad";
    public static String errorFotoElemento="Lo sentimos no se pudo tomar la foto del Elemento";
    public static String errorFotoEmpaque="Lo sentimos no se pudo tomar la foto del Empaque";
    public static String tagActaSegumiento="ActaSeguimiento";
    public static String titleTextviewSalidaElementos="Salida de Elementos";
    public static String mensajeSinFotosEmpaque="No Existen Fotos para este emapaque";
    public static String errorFotoNovedad="Lo sentimos no se pudo insertar la Novedad";
    public static String personaExistente="Persona por registrar Salida";
    public static String errorConexion="No es posible contactarse a internet";
    public static String errorFormato="Error formato de envio de datos";
    public static String tagValidarPersona="ValidarPersona";
    public static String tagInspeccion="Inspeccion";
    public static String tagPQR="PQR";
    public static String mensajeSinFotos="No tiene Fotos Asignadas";
    /**
     * From here on, each field is final and set from a literal, so Java inlines its value into
     * compiled callers, and changing one needs a recompile of every class that uses it.
     */
    public static final String tagCorrespondencia="Correspondencia";
    public static final String tagControlLocales="ControlLocales";
    public static final String tagRecibe="Recibe";
    public static final String tagServiciosPublicos="ServiciosPublicos";
    public static final String tagEntregas="Entregas";



    public static final String correspondenciasXentregarExistentes="Correspondencias x Entregar Cargadas";
    public static final String recivosXentregarExistentes="Este remitente tiene recivos x entregar";
    public static final String cargaLocalesExitosa="Carga de Locales Exitosa!";
    /**
     * This holds the same text as the non-final idVisitaSinFoto, just as pqr below equals tagPQR,
     * so editing one field of such a pair leaves the other unchanged.
     */
    public static final String idVisitaSinImagen="Visita Subida Sin Imagen";
    public static final String rondas="Rondas";
    public static final String pqr="PQR";
    public static final String noDataAgenda="No tienes Inspeciones Agendadas";
    public static final String siDataAgenda="Agendas Actualizadas";
    public static final String subiendofotos="Subiendo Imagenes Pendientes";

    public static final String errorFotoBoucher="No se pudo tomar la foto Boucher";

    public static final String errorFotoIndicio="No se pudo tomar la foto Indicio";

}
