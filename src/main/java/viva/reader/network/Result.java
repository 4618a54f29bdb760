/*
 * Generic envelope that pairs an integer code and a message with a payload of type T, each
 * readable and writable through plain getters and setters.
 */
package viva.reader.network;

public class Result<T> {
    /**
     * RESULT_CODE_OK is 0. The other constants are fixed negative values that getCode can be
     * compared against to pick out specific outcomes.
     */
    public static final int RESULT_CODE_OK = 0;
    public static final int RESULT_CODE_NONE = -8602;
    public static final int RESULT_CODE_FIRE = -8603;
    public static final int RESULT_CODE_BANNED = -1605;
    public static final int RESULT_CODE_ERRO = -1609;
    public static final int RESULT_CODE_CANNOT = -1611;
    public static final int RESULT_CODE_BOUND = -6791;
    public static final int RESULT_CODE_NOT_UNBIND = -6797;
    public static final int RESULT_CODE_VERIFY_CODE_ERROR = -6405;
    public static final int RESULT_CODE_VERIFY_CODE_INVALID = -6406;
    public static final int RESULT_CODE_PHONE_BOUND = -6798;
    int          code;
    String       msg;
    T            data;

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }
    
    public T getData(){
    	return data;
    }

    public void setData(T data)
    {
        this.data = data;
    }

}
