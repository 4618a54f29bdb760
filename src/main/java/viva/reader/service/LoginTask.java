package viva.reader.service;

public class LoginTask {
}
