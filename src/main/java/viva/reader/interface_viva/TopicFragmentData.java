package viva.reader.interface_viva;

public interface TopicFragmentData {
}
