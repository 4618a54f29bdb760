package viva.reader.tasks;

public class GetDailySignatureTask {
}
