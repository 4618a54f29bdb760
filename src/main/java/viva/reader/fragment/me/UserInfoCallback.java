/*
 * HTTP callback that acts only on a 200 response with a non-empty body. It logs the body and
 * passes it to JsonDataParser.parsePersonInfo with a fresh MeUserInfo. It then posts a
 * UserInfoRunnable to the main looper so the fragment refreshes on the UI thread. Any other status
 * code or an empty body is ignored.
 */
package viva.reader.fragment.me;

import android.os.Handler;
import android.os.Looper;

import viva.reader.fragment.me.data.MeUserInfo;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.JsonDataParser;
import viva.reader.util.Log;

class UserInfoCallback
    implements VivaHttpRequest.OnHttpCallback
{

    UserInfoCallback(PropertyShopFragment propertyShopFragment)
    {
        this.propertyShopFragment = propertyShopFragment;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse httpResponse)
    {
        if(httpResponse.getResponseCode() == 200)
        {
            byte bytes[] = httpResponse.getBytes();
            if(bytes != null && bytes.length > 0)
            {
                // Decoded with the platform default charset.
                String content = new String(bytes);
                Log.d("\u8BF7\u6C42\u4E2A\u4EBA\u4FE1\u606Finfo", (new StringBuilder("getUserInfo_content")).append(content).toString());
                JsonDataParser.parsePersonInfo(content, new MeUserInfo());
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new UserInfoRunnable(this));
            }
        }
    }

    final PropertyShopFragment propertyShopFragment;
}
