/*
 * Holds a list of product series entries. Each ProSeries has string identifiers, a name, a code, a
 * picture and seriesNum, plus two int fields for category and product type. The only constructor
 * fills three fields and leaves the rest to the setters. Since ProSeries is a non-static inner
 * class, it is created through an existing ProSeriesInfo instance, for example outer.new
 * ProSeries(picture, type, category).
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class ProSeriesInfo implements Serializable {
    private List<ProSeries> list;

    public List<ProSeries> getList() {
        return list;
    }

    public void setList(List<ProSeries> list) {
        this.list = list;
    }

    public class ProSeries implements Serializable{
        private String id, onlyCode,seriesName, seriesCode,seriesPicture;
        private int seriesCategory , productType;
        /**
         * seriesNum is a String, not an int, so it cannot be used for numeric sorting without
         * conversion.
         */
        private String seriesNum ;

        /**
         * The arguments come in the order picture, productType, seriesCategory, which differs from
         * the field declaration order; swapping the two ints still compiles. id, onlyCode,
         * seriesName, seriesCode and seriesNum stay null until their setters run.
         */
        public ProSeries(String seriesPicture, int productType, int seriesCategory) {

            this.seriesPicture = seriesPicture;
            this.seriesCategory = seriesCategory;
            this.productType = productType;

        }

        public String getId() {
            return id;
        }

        public String getOnlyCode() {
            return onlyCode;
        }

        public int getProductType() {
            return productType;
        }

        public int getSeriesCategory() {
            return seriesCategory;
        }

        public String getSeriesCode() {
            return seriesCode;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getSeriesNum() {
            return seriesNum;
        }

        public String getSeriesPicture() {
            return seriesPicture;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOnlyCode(String onlyCode) {
            this.onlyCode = onlyCode;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setSeriesCategory(int seriesCategory) {
            this.seriesCategory = seriesCategory;
        }

        public void setSeriesCode(String seriesCode) {
            this.seriesCode = seriesCode;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public void setSeriesNum(String seriesNum) {
            this.seriesNum = seriesNum;
        }

        public void setSeriesPicture(String seriesPicture) {
            this.seriesPicture = seriesPicture;
        }

        /**
         * Includes every field, so the output shows which ones the constructor left null.
         */
        @Override
        public String toString() {
            return "ProSeries{" +
                    "id='" + id + '\'' +
                    ", onlyCode='" + onlyCode + '\'' +
                    ", seriesName='" + seriesName + '\'' +
                    ", seriesCode='" + seriesCode + '\'' +
                    ", seriesPicture='" + seriesPicture + '\'' +
                    ", seriesCategory=" + seriesCategory +
                    ", productType=" + productType +
                    ", seriesNum='" + seriesNum + '\'' +
                    '}';
        }

    }
}
