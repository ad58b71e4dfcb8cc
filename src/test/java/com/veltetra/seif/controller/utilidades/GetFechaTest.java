/*
 * Plain JUnit tests of GetFecha's date helpers. The current timestamp must read yyyy/MM/dd
 * HH:mm:ss, with the date-only forms being its first 10 characters and their dash variant.
 * compararFecha must return 0 for today, a negative value for yesterday and a positive one for
 * tomorrow, each given as yyyy-MM-dd. Calendar's zero-based months must become two-digit strings,
 * and ordenarFechaSinHora must reorder a date to dd-MM-yyyy or mark input it cannot parse.
 */
package com.veltetra.seif.controller.utilidades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Test;

/** The dates the server receives and the agenda's "is it today" rule. */
public class GetFechaTest {

    private final GetFecha fecha = new GetFecha();

    @Test
    public void fechaActualIsTheServersTimestampFormat() throws Exception {
        String actual = fecha.getFechaActual();
        // The value is passed as the message, so a failure shows the string produced.
        assertTrue(actual, actual.matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals(actual.substring(0, 10), fecha.getFechaActualSinHora());
        assertEquals(fecha.getFechaActualSinHora().replace('/', '-'), fecha.getFechaActualSinHoraFormat2());
    }

    @Test
    public void compararFechaTellsPastTodayAndFuture() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        assertEquals(0, fecha.compararFecha(sdf.format(c.getTime())));
        c.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(fecha.compararFecha(sdf.format(c.getTime())) < 0);
        // Adding 2 days to yesterday gives tomorrow.
        c.add(Calendar.DAY_OF_MONTH, 2);
        assertTrue(fecha.compararFecha(sdf.format(c.getTime())) > 0);
    }

    @Test
    public void calendarMonthsBecomeTwoDigitMonths() {
        assertEquals("01", fecha.convertirformatoMes(0));
        assertEquals("12", fecha.convertirformatoMes(11));
        assertEquals("12-03-2026", fecha.ordenarFechaSinHora("2026-03-12", "yyyy-MM-dd"));
        // Unparseable input is returned with "(Fecha no Ordenada)" appended, not rejected.
        assertEquals("x(Fecha no Ordenada)", fecha.ordenarFechaSinHora("x", "yyyy-MM-dd"));
    }
}
