/*
 * Gson adapter for Date. It writes "/Date(millis)/" and reads that form, with or without one of
 * the listed offsets. Values it cannot read that way are tried against two text layouts, and
 * values that fail both yield null.
 */
package br.com.cyteno.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DotNetDate implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private SimpleDateFormat format1;
    private SimpleDateFormat format2;

    public DotNetDate() {
        format1 = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
        format2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    }

    @Override
    public JsonElement serialize(Date date, Type typeOfT, JsonSerializationContext context) {
        // Writes epoch milliseconds with no offset suffix.
        return new JsonPrimitive("/Date(" + date.getTime() + ")/");
    }

    @Override
    public Date deserialize(JsonElement jsonElement, Type type,
                            JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {

        Date date = null;
        long time;
        try {
            String j = jsonElement.getAsString();
            if (j != null) {
                // Strips the wrapper and the offset text, leaving just the number. The offset is
                // dropped, not applied, so "/Date(1000-0300)/" gives 1000 ms. An unlisted offset
                // such as "+0100" leaves "1000+0100"; parseLong then fails and the text fallback
                // runs.
                j = j.replace("/Date(", "");
            }
            if (j != null) {
                j = j.replace("+0000)/", "");
            }
            if (j != null) {
                j = j.replace("-0400)/", "");
            }
            if (j != null) {
                j = j.replace("-0300)/", "");
            }
            if (j != null) {
                j = j.replace("-0500)/", "");
            }
            if (j != null) {
                j = j.replace("-0200)/", "");
            }
            if (j != null) {
                j = j.replace(")/", "");
            }
            time = Long.parseLong(j);
            date = new Date(time);

        } catch (Exception e) {
            try {

                String j = jsonElement.getAsJsonPrimitive().getAsString();
                date = parseDate(j);
            } catch (ParseException e1) {
                date = null;
            }
        }
        return date;
    }

    /**
     * Blank input gives null. The space-separated layout is tried before the 'T' one, and a
     * ParseException from the second reaches deserialize, which returns null.
     */
    private Date parseDate(String date) throws ParseException {
        if (date != null && date.trim().length() > 0) {

            try {
                return format1.parse(date);
            } catch (ParseException pe) {
                return format2.parse(date);
            }
        }

        return null;
    }
}
