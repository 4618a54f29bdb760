package viva.reader.base;

public class BaseAction {
}
