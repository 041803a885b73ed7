/*
 * Lists cloud storage products, lets the user check one, and starts a purchase for it. init builds
 * the adapter on the products list, sets single-selection clicks and fetches the list from
 * DeviceApi. The fetched DTO is kept, and the buy button reads its current ID. The buy click works
 * out the price of the checked product, then either shows a pay type dialog or calls submitOrder
 * with type 1 directly. A result OK for request 1001 closes the screen.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.CloudStorageAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.dto.ProductListDto;
import cn.welnovel.lhzm.popup.PurchaseDialog;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.adapter.OnItemClickListener;
import com.library.util.PermissionUtils;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import java.util.ArrayList;
import java.util.List;

public class CloudStorageBuyActivity extends BaseActivity {

    @BindView(R.id.akp)
    RecyclerView mRvList;

    /**
     * The list the adapter was built with; it is refilled in place on load, and the items' check
     * flags hold the selection.
     */
    private List<ProductListDto.ProductsEntity> products;
    private CloudStorageAdapter adapter;
    /**
     * Stays null until the product request succeeds; the buy click does nothing while it is null.
     */
    private ProductListDto productListDto;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);

    @Override
    protected int getViewId() {
        return R.layout.ay;
    }

    @Override
    protected void init(Bundle state) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(getString(R.string.ts));

        products = new ArrayList<>();

        adapter = new CloudStorageAdapter(products);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvList.setAdapter(adapter);


        initListener();
        loadProducts();
    }

    private void initListener() {
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Every item is unchecked before the tapped one is checked, so at most one product
                // is selected.
                for (ProductListDto.ProductsEntity entity : products) {
                    entity.setCheck(false);
                }
                products.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadProducts() {
        showLoading();
        deviceApi.productList().enqueue(new CallBack<ProductListDto>() {
            @Override
            public void success(ProductListDto productListDto) {
                dismissLoading();
                if (productListDto != null) {
                    CloudStorageBuyActivity.this.productListDto = productListDto;
                    if (productListDto.getProducts() != null) {
                        // A response without a product list keeps the current items, though its
                        // DTO is still stored above.
                        products.clear();
                        products.addAll(productListDto.getProducts());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void fail(int errorCode) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, errorCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result OK for request code 1001 finishes this screen; all other results are
        // ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1001) {
            finish();
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        bundle.getString("id");
    }


    @OnClick({R.id.fo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fo:
                if (productListDto == null) {
                    return;
                }
                String productId = null;
                String productPrice = null;
                for (ProductListDto.ProductsEntity entity : products) {
                    if (entity.isCheck()) {
                        // Float.parseFloat runs only when the favorable price equals "0", because
                        // && stops early. A favorable price of "0" uses the regular price, and one
                        // of "9.9" is used as it is.
                        boolean isFree = PermissionUtils.isEqual("0", entity.getFavorablePrice()) && Float.parseFloat(entity.getFavorablePrice()) == 0;
                        if (isFree) {
                            productPrice = entity.getPrice();
                        } else {
                            productPrice = entity.getFavorablePrice();
                        }
                        productId = entity.getId();
                        break;
                    }
                }
                // No checked product leaves both values null and shows a toast instead.
                if (PermissionUtils.isEmpty(productPrice) || PermissionUtils.isEmpty(productId)) {
                    showToast(getString(R.string.nt));
                    return;
                }
                boolean isNotMe = !PermissionUtils.isEqual(productListDto.getCurrentId(), productId);
                boolean isNotFree = !PermissionUtils.isEqual("0", productListDto.getCurrentId());
                // The dialog appears only when the current ID differs from the chosen product and
                // is not "0". For example, a current ID of "0" goes straight to submitOrder with
                // pay type 1.
                if (isNotMe && isNotFree) {
                    PurchaseDialog dialog = new PurchaseDialog(mContext);
                    // Copied into new locals so that the anonymous listener can capture them.
                    String finalProductPrice = productPrice;
                    String finalProductId = productId;
                    dialog.setOnPayTypeListener(new PurchaseDialog.OnPayTypeListener() {
                        @Override
                        public void onPayType(int type) {
                            submitOrder(type, finalProductPrice, finalProductId);
                        }
                    });
                    dialog.show();
                } else {
                    submitOrder(1, productPrice, productId);
                }
                break;
        }
    }

    private void submitOrder(int payType, String price, String id) {
    }

}
