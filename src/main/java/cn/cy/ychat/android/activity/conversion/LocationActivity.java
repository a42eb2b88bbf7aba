package cn.cy.ychat.android.activity.conversion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import java.io.Serializable;

/**
 * A place: shown when started with an "address_item" (a location message), picked otherwise (the
 * location plugin). There is no map here, neither a locating device nor a map renderer, so the
 * place is plain text: name, address, latitude and longitude. When picking, the user types the
 * place in and sends it; it goes back with RESULT_OK as "address_item", without a map image.
 */
public class LocationActivity extends BaseActivity {

    private EditText edtName;
    private EditText edtAddress;
    private EditText edtLat;
    private EditText edtLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        edtName = findViewById(R.id.edt_name);
        edtAddress = findViewById(R.id.edt_address);
        edtLat = findViewById(R.id.edt_lat);
        edtLng = findViewById(R.id.edt_lng);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());

        // The extra chooses the mode: present means a location message is being shown, absent
        // means the user is picking a place. The extra must hold an AddressItem, or the cast
        // throws.
        AddressItem item = (AddressItem) getIntent().getSerializableExtra("address_item");
        if (item != null) {
            edtName.setText(item.getName());
            edtAddress.setText(item.getAddress());
            edtLat.setText(String.valueOf(item.getLat()));
            edtLng.setText(String.valueOf(item.getLng()));
            // In show mode every field is read-only and the send button is never made visible, so
            // nothing can be returned.
            for (EditText edt : new EditText[]{edtName, edtAddress, edtLat, edtLng}) {
                edt.setEnabled(false);
            }
        } else {
            // Only pick mode makes the send button visible and gives it a listener.
            View tvSend = findViewById(R.id.tv_send);
            tvSend.setVisibility(View.VISIBLE);
            tvSend.setOnClickListener(v -> send());
        }
    }

    private void send() {
        String name = edtName.getText().toString().trim();
        double lat;
        double lng;
        // Both coordinates must parse as doubles. An empty or non-numeric field shows a toast, and
        // the activity stays open with nothing returned.
        try {
            lat = Double.parseDouble(edtLat.getText().toString().trim());
            lng = Double.parseDouble(edtLng.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtils.showShort(this, "请输入正确的经纬度");
            return;
        }
        // The name is checked after the coordinates, so with both wrong only the coordinate toast
        // shows. The address may be left empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(this, "请输入地点名称");
            return;
        }
        // checked is true because this is the place the user picked.
        AddressItem item = new AddressItem(lat, lng, name, edtAddress.getText().toString().trim(), true);
        setResult(RESULT_OK, new Intent().putExtra("address_item", item));
        finish();
    }

    /**
     * One place. imgUrl is the map image of the place, which only a map renderer would make.
     */
    public static class AddressItem implements Serializable {
        private final double lat;
        private final double lng;
        private final String name;
        private final String address;
        private final boolean checked;
        /**
         * Nothing in this class assigns imgUrl, so items made by the constructor give null from
         * getImgUrl.
         */
        private String imgUrl;

        /**
         * @param checked whether this is the place the user picked
         */
        public AddressItem(double lat, double lng, String name, String address, boolean checked) {
            this.lat = lat;
            this.lng = lng;
            this.name = name;
            this.address = address;
            this.checked = checked;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
