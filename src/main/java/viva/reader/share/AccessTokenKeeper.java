package viva.reader.share;

public class AccessTokenKeeper {
}
