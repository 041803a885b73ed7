/*
 * Wraps a list of series entries, each a SeriesInfo with a code, name, picture and int
 * productType. toString nests: SeriesDto prints its list, which calls SeriesInfo.toString for each
 * entry. For example: SeriesDto{seriesList=[SeriesInfo{seriesCode='A1', seriesName='X',
 * seriesPicture='null', productType=0}]}.
 */
package cn.welnovel.lhzm.dto;

import java.io.Serializable;
import java.util.List;

public class SeriesDto implements Serializable {

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing SeriesDto and is
     * built with outer.new SeriesInfo(). Java serialization of an entry also writes that outer
     * object, which works because SeriesDto is Serializable too.
     */
    public class SeriesInfo implements Serializable {

        private String seriesCode;
        private String seriesName;
        private String seriesPicture;
        private int productType;

        public int getProductType() {
            return productType;
        }

        public String getSeriesCode() {
            return seriesCode;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getSeriesPicture() {
            return seriesPicture;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setSeriesCode(String seriesCode) {
            this.seriesCode = seriesCode;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public void setSeriesPicture(String seriesPicture) {
            this.seriesPicture = seriesPicture;
        }

        @Override
        public String toString() {
            return "SeriesInfo{" +
                    "seriesCode='" + seriesCode + '\'' +
                    ", seriesName='" + seriesName + '\'' +
                    ", seriesPicture='" + seriesPicture + '\'' +
                    ", productType=" + productType +
                    '}';
        }
    }

    private List<SeriesInfo> seriesList;

    public List<SeriesInfo> getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(List<SeriesInfo> seriesList) {
        this.seriesList = seriesList;
    }

    @Override
    public String toString() {
        return "SeriesDto{" +
                "seriesList=" + seriesList +
                '}';
    }
}
