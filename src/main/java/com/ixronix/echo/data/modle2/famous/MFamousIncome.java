/*
 * Holds income totals as raw strings in a nested DataBean and turns each into a float rounded to
 * two decimals. Each float getter passes its string to the String overload of formatValue, which
 * parses it. That overload then calls the float overload, which formats with the pattern ##0.00
 * and parses the text back. The String getters wrap that float with String.valueOf, so they return
 * a normalised number, not the stored text.
 */
package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.BaseModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MFamousIncome extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseModel{
        private String total_member_income;
        private String total_sound_income;
        private String total_bells_income;
        /**
         * Returns the rounded float as text. For example, a stored "7" becomes "7.0", and values
         * of 10,000,000 or more come out in E notation, such as "1.0E7".
         */
        public String getTotal_member_income() {
            return String.valueOf(getTotal_member_income_float());
        }

        public float getTotal_member_income_float(){
            return formatValue(total_member_income);
        }

        /**
         * Null or unparseable input yields 0, and a parse error is printed, not thrown. For
         * example, "abc" gives 0.0 and null gives 0.0.
         */
        private static float formatValue(String value) {
            Float ret= 0f;
            if (value != null) {
                try {
                     ret =Float.valueOf(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return formatValue(ret.floatValue());
        }

        private static float formatValue(float value){
            // Locale.US fixes the decimal separator to a dot, so Float.valueOf can read the
            // formatted text back, which a comma separator would prevent. For example, 3.14159
            // formats as "3.14" and returns 3.14f.
            DecimalFormat df = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
            String v = df.format(value);
            float realV = 0;
            try {
                realV = Float.valueOf(v);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return realV;
        }
        public void setTotal_member_income(String total_member_income) {
            this.total_member_income = total_member_income;
        }

        public String getTotal_sound_income() {
            return String.valueOf(getTotal_sound_income_float());
        }

        public float  getTotal_sound_income_float(){
            return formatValue(total_sound_income);
        }

        public void setTotal_sound_income(String total_sound_income) {
            this.total_sound_income = total_sound_income;
        }

        public String getTotal_bells_income() {
            return String.valueOf(getTotal_bells_income_float());
        }

        public float getTotal_bells_income_float(){
            return formatValue(total_bells_income);
        }

        public void setTotal_bells_income(String total_bells_income) {
            this.total_bells_income = total_bells_income;
        }

        public String getTotal_album_income() {
            return String.valueOf(getTotal_album_income_float());
        }

        public float getTotal_album_income_float(){
            return formatValue(total_album_income);
        }

        public void setTotal_album_income(String total_album_income) {
            this.total_album_income = total_album_income;
        }

        private String total_album_income;
    }
}
