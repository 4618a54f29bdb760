/*
 * Turns a JSON response string into a SignResponseMessage. On a JSONException it prints the stack
 * trace and returns the object with whatever fields were set before the failure.
 */
package viva.reader.json;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignResponseParse {

	public static SignResponseMessage signResponseParse(String response,String flag){
		SignResponseMessage message=new SignResponseMessage();
		try {
			JSONObject json=new JSONObject(response);
			String code=json.getString("code");
			message.setmCode(code);
			// A code containing any of these three values ends parsing with only the code set.
			if (code.contains("-6201") || code.contains("-7401") || code.contains("-7402")) {
				return message;
			}
			// A null or empty flag means data is an object holding the sign-in count, currency,
			// experience and level. Any other flag reads data as a single currency string.
			if (TextUtils.isEmpty(flag)) {
				JSONObject obj=json.getJSONObject("data");
				message.setmSignNum(obj.getString("signin"));
				message.setmCurrency(obj.getString("currency"));
				message.setmExperence(obj.getString("experience"));
				message.setmLevel(obj.getString("lvl"));
			}else {
				message.setmCurrency(json.getString("data"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
		
		
		
	}
}
