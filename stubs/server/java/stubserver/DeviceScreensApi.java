// Test stand-in for the app's backend: the routes of the device / test screens nothing links to
// (TestActivity's sample requests, the luxury image search of ScanPicActivity).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * api/indexPage/queryMobileIndexKinds               -> the auction categories of the first level (2003)
 * luxury/goods/queryImage          imgFile (file)   -> the goodsName of the luxury lot whose picture's
 *                                                      colour is nearest the picture's mean colour (2061)
 */
final class DeviceScreensApi {

    static void register(StubServer server) {
        server.store.load("stubserver/seed-device.json");
        server.route("api/indexPage/queryMobileIndexKinds", req -> HomeApi.firstCategories(req, 0));
        server.route("luxury/goods/queryImage", DeviceScreensApi::queryImage);
    }

    static Object queryImage(Req req) throws IOException {
        Object file = req.params.get("imgFile");
        BufferedImage image = file instanceof byte[] ? ImageIO.read(new ByteArrayInputStream((byte[]) file)) : null;
        if (image == null) {
            throw new BizError("100000", "扫描失败，请从新扫描");
        }
        long r = 0, g = 0, b = 0, n = (long) image.getWidth() * image.getHeight();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                Color c = new Color(image.getRGB(x, y));
                r += c.getRed();
                g += c.getGreen();
                b += c.getBlue();
            }
        }
        JSONObject best = null;
        long bestDistance = Long.MAX_VALUE;
        for (Object o : req.store.list("luxuryGoods")) {
            JSONObject goods = (JSONObject) o;
            Color c = Color.decode(HomeApi.colour(goods.getString("image")));
            long dr = c.getRed() - r / n, dg = c.getGreen() - g / n, db = c.getBlue() - b / n;
            long distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                best = goods;
                bestDistance = distance;
            }
        }
        if (best == null) {
            throw new BizError("100000", "未找到相似商品");
        }
        return best.getString("goodsName");
    }
}
