package viva.reader.tasks;

public interface TaskCallBack {
}
