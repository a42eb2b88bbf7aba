package cn.cy.ychat.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static cn.cy.ychat.server.StandInServer.map;

/**
 * Part of the server stand-in: the shop API under /api/ (the app's Retrofit GoodsService,
 * CartService, OrderService and AddressService), answered in the Resp envelope. Requests are
 * queries or form posts. Goods, banner ads, recommendations and the regions of the address picker
 * are a small fixed sample; carts, orders and delivery addresses are kept per shop user, whose id
 * is the app user's id (the login lookup hands it back). Goods sold in some cities only are listed
 * in the cart for those cities; stock is taken when an order is created, and an order is paid
 * once, from the wallet's small change.
 */
public class Shop {

    /** A commodity; cities null: delivered everywhere. */
    public static class Commodity {
        public int commodityId;
        public String title;
        public float price;
        public String salesUnit;
        public int stock;
        int sold;
        String brand;
        String spec;
        String shelfLife;
        String placeOfOrigin;
        String detail;
        int bannerId;
        boolean recommended;
        List<String> cities;
        List<String> pictures = new ArrayList<>();

        String distribution() {
            return cities == null ? "快递配送" : "同城配送";
        }
    }

    /** One row of a cart. */
    public static class CartRow {
        public int cartid;
        public String userId;
        public Commodity commodity;
        public int num;
    }

    /** An order as OrderInfo reads it; status 0 unpaid, 1 paid and waiting for delivery. */
    public static class Order {
        public String orderId;
        public String createTime;
        public String name;
        public int num;
        public float payPrice;
        public String distribution;
        public volatile int status;
        public transient String userId;
        public transient long cents;
    }

    /** A delivery address as AddressInfo reads it; status 1 marks the user's one default. */
    public static class Address {
        public int id;
        public String consignee;
        public String phone;
        public String province;
        public String city;
        public String area;
        public String street;
        public String address;
        public int status;
        public transient String userId;
    }

    private interface Handler {
        Object handle(Form form);
    }

    /** A failure with the shop's own return code (3: no address yet). */
    private static class Refused extends StandInServer.Fail {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The region sample: code and name; a code's parent follows from its digits. */
    private static final String[] REGIONS = {
            "110000 北京市", "110100 北京市", "110101 东城区", "110101001 东华门街道", "110101002 景山街道",
            "110105 朝阳区", "110105001 建外街道", "110105002 朝外街道",
            "310000 上海市", "310100 上海市", "310101 黄浦区", "310101002 南京东路街道", "310101013 外滩街道",
            "330000 浙江省", "330100 杭州市", "330106 西湖区", "330106001 北山街道", "330106002 西溪街道",
            "440000 广东省", "440100 广州市", "440103 荔湾区", "440103001 沙面街道", "440106 天河区",
            "440106001 五山街道", "440106002 员村街道", "440300 深圳市", "440304 福田区", "440304001 南园街道",
            "440305 南山区", "440305001 南头街道", "440305002 南山街道"};

    public final Map<Integer, Commodity> goods = new LinkedHashMap<>();
    public final List<CartRow> carts = new CopyOnWriteArrayList<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final List<Address> addresses = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> regions = new HashMap<>();
    private final StandInServer server;
    private int nextId = 1;

    public Shop(StandInServer server) {
        this.server = server;
        banner(1, "时令鲜果");
        banner(2, "粮油干货");
        banner(3, "同城鲜送");
        commodity("红富士苹果", 12.8f, "斤", 500, "栖霞", "5斤装", "30天", "山东烟台", 1, null, 3);
        commodity("赣南脐橙", 9.9f, "斤", 800, "橙乡", "10斤装", "30天", "江西赣州", 1, null, 2);
        commodity("海南香蕉", 6.5f, "斤", 300, "椰岛", "3斤装", "7天", "海南", 1, null, 1);
        commodity("阳光玫瑰葡萄", 29.9f, "串", 120, "玫瑰园", "约1.5斤", "10天", "云南", 1, null, 2);
        commodity("五常大米", 59f, "袋", 200, "五常", "5kg", "12个月", "黑龙江五常", 2, null, 2);
        commodity("东北黑木耳", 35f, "包", 150, "林海", "250g", "24个月", "吉林", 2, null, 1);
        commodity("云南小粒咖啡", 48f, "罐", 80, "高黎贡", "500g", "18个月", "云南保山", 0, null, 1);
        commodity("新疆灰枣", 25f, "袋", 260, "天山", "1kg", "12个月", "新疆若羌", 2, null, 1);
        commodity("安溪铁观音", 88f, "盒", 60, "安溪", "250g", "18个月", "福建安溪", 0, null, 2);
        commodity("宁夏枸杞", 39f, "袋", 90, "红宝", "500g", "12个月", "宁夏中宁", 2, null, 1);
        commodity("妃子笑荔枝", 19.9f, "斤", 100, "岭南", "3斤装", "3天", "广东茂名", 3,
                Arrays.asList("广州市", "深圳市"), 2);
        commodity("鲜牛奶", 15f, "瓶", 200, "晨光", "950ml", "7天", "广东", 3, Arrays.asList("广州市", "深圳市"), 1);
        commodity("中秋月饼礼盒", 128f, "盒", 3, "广式", "8个装", "60天", "广东广州", 0, null, 1).recommended = false;
        for (String line : REGIONS) {
            String code = line.substring(0, line.indexOf(' '));
            String parent = code.length() == 9 ? code.substring(0, 6) : code.endsWith("0000") ? ""
                    : code.endsWith("00") ? code.substring(0, 2) + "0000" : code.substring(0, 4) + "00";
            regions.computeIfAbsent(parent, p -> new ArrayList<>())
                    .add(map("re_code", code, "re_name", line.substring(code.length() + 1)));
        }

        route("POST", "user/yiTuanToRegisterOrLogin", form -> map("userId", user(form, "userId").userId));
        route("GET", "goods/getAdPictureList", form -> form.num("type") == 1 ? banners : new ArrayList<>());
        route("GET", "goods/getAdGoodsList", form -> {
            int bannerId = form.num("bannerId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Commodity c : goods.values()) {
                if (c.bannerId == bannerId) {
                    list.add(brief(c));
                }
            }
            return map("Total", list.size(), "banner", page(list, form));
        });
        route("GET", "goods/getRecommendedList", form -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Commodity c : goods.values()) {
                if (c.recommended) {
                    list.add(brief(c));
                }
            }
            return map("recommendList", page(list, form));
        });
        route("GET", "goods/getCommodityInfo", form -> {
            Commodity c = commodity(form.num("commodityId"));
            return map("pictures", c.pictures, "title", c.title, "price", c.price, "salesUnit", c.salesUnit,
                    "stock", c.stock, "detail", c.detail, "brand", c.brand, "commodityInfo", map("buynum", c.sold,
                            "gooddetails", c.detail, "placeOfOrigin", c.placeOfOrigin, "shelfLife", c.shelfLife,
                            "spec", c.spec));
        });

        route("POST", "cart/addCart", form -> {
            String userId = user(form, "userId").userId;
            Commodity c = commodity(form.num("commodityId"));
            int num = form.num("num");
            if (num <= 0) {
                throw new StandInServer.Fail("数量错误");
            }
            CartRow row = null;
            for (CartRow r : carts) {
                if (r.userId.equals(userId) && r.commodity == c) {
                    row = r;
                }
            }
            if ((row == null ? 0 : row.num) + num > c.stock) {
                throw new StandInServer.Fail("库存不足");
            }
            if (row == null) {
                row = new CartRow();
                row.cartid = nextId++;
                row.userId = userId;
                row.commodity = c;
                carts.add(row);
            }
            row.num += num;
            return null;
        });
        route("GET", "cart/getMyCart", form -> {
            String userId = user(form, "userId").userId;
            String city = form.get("city");
            List<Map<String, Object>> list = new ArrayList<>();
            int pieces = 0;
            int elsewhere = 0;
            for (CartRow row : carts) {
                if (!row.userId.equals(userId)) {
                    continue;
                }
                if (city != null && !city.isEmpty() && row.commodity.cities != null
                        && !row.commodity.cities.contains(city)) {
                    elsewhere++;
                    continue;
                }
                Map<String, Object> item = brief(row.commodity);
                item.put("cartid", row.cartid);
                item.put("distribution", row.commodity.distribution());
                item.put("num", row.num);
                list.add(item);
                pieces += row.num;
            }
            return map("Num", pieces, "Total", list.size(), "notExpress", elsewhere, "cartList", page(list, form));
        });
        route("POST", "cart/delCart", form -> {
            List<CartRow> rows = new ArrayList<>();
            for (int id : form.ids("cartId")) {
                rows.add(row(id, null));
            }
            carts.removeAll(rows);
            return null;
        });

        route("POST", "order/clearCommodity", form -> {
            String userId = user(form, "userId").userId;
            return map("total", cents(rows(form, userId), address(userId, form.num("addressid"))) / 100f);
        });
        route("POST", "order/createOrder", form -> {
            String userId = user(form, "userId").userId;
            List<CartRow> rows = rows(form, userId);
            Address address = address(userId, form.num("addressid"));
            long cents = cents(rows, address);
            if (Math.round(Float.parseFloat(form.need("totalPrice")) * 100) != cents) {
                throw new StandInServer.Fail("订单金额有误，请重新结算");
            }
            Order order = new Order();
            order.orderId = String.format("SO%08d", nextId++);
            order.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            List<String> titles = new ArrayList<>();
            for (CartRow row : rows) {
                titles.add(row.commodity.title);
                order.num += row.num;
                row.commodity.stock -= row.num;
                row.commodity.sold += row.num;
            }
            carts.removeAll(rows);
            order.name = String.join("、", titles);
            order.payPrice = cents / 100f;
            order.distribution = form.get("distribution");
            order.userId = userId;
            order.cents = cents;
            orders.put(order.orderId, order);
            return map("orderId", order.orderId);
        });
        route("POST", "order/payfor", form -> {
            Store.User user = server.store.byToken(form.get("token"));
            Order order = orders.get(form.need("orderId"));
            if (user == null || !user.userId.equals(form.get("userId"))) {
                throw new StandInServer.Fail("用户不存在");
            }
            if (order == null || !order.userId.equals(user.userId)) {
                throw new StandInServer.Fail("订单不存在");
            }
            if (order.status != 0) {
                throw new StandInServer.Fail("订单已支付");
            }
            if (form.num("payType") != 4) {
                throw new StandInServer.Fail("不支持的支付方式");
            }
            server.part(Wallet.class).pay(user, form.get("password"), order.cents, Wallet.SHOP, "购物支付-" + order.name);
            order.status = 1;
            return map();
        });
        route("GET", "order/getOrderList", form -> {
            String userId = user(form, "userId").userId;
            String status = form.get("status");
            List<Order> list = new ArrayList<>();
            for (Order order : orders.values()) {
                if (order.userId.equals(userId) && (status == null || status.equals(String.valueOf(order.status)))) {
                    list.add(order);
                }
            }
            list.sort((a, b) -> b.orderId.compareTo(a.orderId));
            return map("orderList", page(list, form));
        });

        route("GET", "address/provines", form -> regions.get(""));
        route("GET", "address/cites", form -> regions(form));
        route("GET", "address/areas", form -> regions(form));
        route("GET", "address/streets", form -> regions(form));
        route("GET", "address/defaultAddress", form -> {
            for (Address address : addresses(user(form, "userid").userId)) {
                if (address.status == 1) {
                    return address;
                }
            }
            throw new Refused(3, "请先添加收货地址");
        });
        route("GET", "address/getAddressList", form -> page(addresses(user(form, "userid").userId), form));
        route("POST", "address/addAddress", form -> {
            Address address = new Address();
            address.id = nextId++;
            address.userId = user(form, "userid").userId;
            fill(address, form);
            addresses.add(address);
            settleDefault(address);
            return map("id", address.id);
        });
        route("POST", "address/updateAddress", form -> {
            Address address = address(user(form, "userid").userId, form.num("id"));
            fill(address, form);
            settleDefault(address);
            return null;
        });
        route("GET", "address/setDefault", form -> {
            Address address = address(user(form, "userid").userId, form.num("id"));
            address.status = 1;
            settleDefault(address);
            return map("id", address.id);
        });
        route("GET", "address/delAddress", form -> {
            Address address = address(user(form, "userid").userId, form.num("id"));
            addresses.remove(address);
            address.status = 0;
            settleDefault(address);
            return null;
        });
    }

    /**
     * For the wallet's record of a shop payment (CREATE_TRADE, whose transferNo is the order id): the
     * cents the user paid for the order from small change; fails unless it is the user's paid order.
     */
    public long paidCents(Store.User user, String orderId) {
        Order order = orderId == null ? null : orders.get(orderId);
        if (order == null || !order.userId.equals(user.userId)) {
            throw new StandInServer.Fail("订单不存在");
        }
        if (order.status == 0) {
            throw new StandInServer.Fail("订单未支付");
        }
        return order.cents;
    }

    private void route(String method, String path, Handler handler) {
        server.route(method, "api/" + path, call -> {
            Form form = new Form(call);
            synchronized (this) {
                try {
                    return StandInServer.resp(handler.handle(form));
                } catch (Refused refused) {
                    return StandInServer.respFail(refused.code, refused.getMessage());
                }
            }
        });
    }

    private void banner(int id, String name) {
        banners.add(map("bannerId", id, "bannerName", name, "bannerImg", server.url() + "oss/images/ad/" + id + ".jpg",
                "urlType", 0));
    }

    private Commodity commodity(String title, float price, String unit, int stock, String brand, String spec,
                                String shelfLife, String origin, int bannerId, List<String> cities, int pictures) {
        Commodity c = new Commodity();
        c.commodityId = goods.size() + 1;
        c.title = title;
        c.price = price;
        c.salesUnit = unit;
        c.stock = stock;
        c.brand = brand;
        c.spec = spec;
        c.shelfLife = shelfLife;
        c.placeOfOrigin = origin;
        c.detail = origin + "产" + title + "，" + spec + "，" + (cities == null ? "全国包邮。" : "当日同城送达。");
        c.bannerId = bannerId;
        c.recommended = true;
        c.cities = cities;
        for (int i = 1; i <= pictures; i++) {
            c.pictures.add(server.url() + "oss/images/goods/" + c.commodityId + "-" + i + ".jpg");
        }
        goods.put(c.commodityId, c);
        return c;
    }

    private Commodity commodity(int id) {
        Commodity c = goods.get(id);
        if (c == null) {
            throw new StandInServer.Fail("商品不存在");
        }
        return c;
    }

    private static Map<String, Object> brief(Commodity c) {
        return map("commodityId", c.commodityId, "cover", c.pictures.get(0), "title", c.title, "price", c.price,
                "salesUnit", c.salesUnit);
    }

    private Store.User user(Form form, String name) {
        Store.User user = server.store.users.get(form.need(name));
        if (user == null) {
            throw new StandInServer.Fail("用户不存在");
        }
        return user;
    }

    private CartRow row(int id, String userId) {
        for (CartRow row : carts) {
            if (row.cartid == id && (userId == null || row.userId.equals(userId))) {
                return row;
            }
        }
        throw new StandInServer.Fail("购物车中没有该商品");
    }

    private List<CartRow> rows(Form form, String userId) {
        List<CartRow> rows = new ArrayList<>();
        for (int id : form.ids("cartList[]")) {
            rows.add(row(id, userId));
        }
        if (rows.isEmpty()) {
            throw new StandInServer.Fail("请选择商品");
        }
        return rows;
    }

    /** The price of the rows in cents, once each is in stock and delivered to the address. */
    private static long cents(List<CartRow> rows, Address address) {
        long cents = 0;
        for (CartRow row : rows) {
            Commodity c = row.commodity;
            if (c.cities != null && !c.cities.contains(address.city)) {
                throw new StandInServer.Fail(c.title + "不在" + address.city + "配送范围内");
            }
            if (row.num > c.stock) {
                throw new StandInServer.Fail(c.title + "库存不足");
            }
            cents += Math.round(c.price * 100) * row.num;
        }
        return cents;
    }

    private List<Address> addresses(String userId) {
        List<Address> list = new ArrayList<>();
        for (Address address : addresses) {
            if (address.userId.equals(userId)) {
                list.add(address);
            }
        }
        return list;
    }

    private Address address(String userId, int id) {
        for (Address address : addresses(userId)) {
            if (address.id == id) {
                return address;
            }
        }
        throw new StandInServer.Fail("收货地址不存在");
    }

    private static void fill(Address address, Form form) {
        address.consignee = form.need("name");
        address.phone = form.need("phone");
        address.province = form.need("province");
        address.city = form.get("city");
        address.area = form.get("area");
        address.street = form.get("street");
        address.address = form.need("address");
        address.status = form.num("status") == 1 ? 1 : 0;
    }

    /** One default per user: the changed address when it is one, else the first when none is left. */
    private void settleDefault(Address changed) {
        List<Address> list = addresses(changed.userId);
        for (Address address : list) {
            if (address != changed && changed.status == 1) {
                address.status = 0;
            }
        }
        if (!list.isEmpty() && list.stream().noneMatch(address -> address.status == 1)) {
            list.get(0).status = 1;
        }
    }

    private List<Map<String, Object>> regions(Form form) {
        return regions.getOrDefault(form.need("re_code"), new ArrayList<>());
    }

    private static <T> List<T> page(List<T> list, Form form) {
        int size = form.num("pageNum");
        int from = Math.min(Math.max(form.num("pageIndex") - 1, 0) * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    /** The parameters of a request: the query and a form body; a form key may repeat. */
    private static class Form {
        private final Map<String, List<String>> values = new HashMap<>();

        Form(StandInServer.Call call) throws Exception {
            call.query.forEach((key, value) -> values.computeIfAbsent(key, k -> new ArrayList<>()).add(value));
            for (String pair : new String(call.body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.computeIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), k -> new ArrayList<>())
                            .add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        String get(String name) {
            List<String> list = values.get(name);
            return list == null ? null : list.get(0);
        }

        String need(String name) {
            String value = get(name);
            if (value == null || value.isEmpty()) {
                throw new StandInServer.Fail("缺少参数" + name);
            }
            return value;
        }

        int num(String name) {
            try {
                return Integer.parseInt(need(name));
            } catch (NumberFormatException e) {
                throw new StandInServer.Fail("参数错误" + name);
            }
        }

        List<Integer> ids(String name) {
            List<Integer> ids = new ArrayList<>();
            for (String id : values.getOrDefault(name, new ArrayList<>())) {
                ids.add(Integer.parseInt(id));
            }
            return ids;
        }
    }
}
