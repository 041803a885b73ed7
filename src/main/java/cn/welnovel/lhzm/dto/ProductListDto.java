/*
 * Lists cloud storage plans as ProductsEntity entries next to the device's current plan id; a plan
 * is the current one when its id string equals currentId.
 */
package cn.welnovel.lhzm.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The cloud storage plans on sale and the id of the plan the device has now ("0" for the free
 * one).
 */
public class ProductListDto implements Serializable {
    private List<ProductsEntity> products;
    private String currentId;

    public List<ProductsEntity> getProducts() {
        return products;
    }

    public String getCurrentId() {
        return currentId;
    }

    public static class ProductsEntity implements Serializable {
        private String id;
        private String productName;
        /**
         * Both prices are text, so they need parsing before any arithmetic; the no-offer value is
         * the string "0", which "0.00" would not equal.
         */
        private String price;
        /**
         * The offer price; "0" when there is no offer.
         */
        private String favorablePrice;
        /**
         * Picked on the buy screen; not sent by the server.
         */
        private boolean check;

        public String getId() {
            return id;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public String getFavorablePrice() {
            return favorablePrice;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * Changes only this entry; keeping a single pick across the list is left to the caller.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
