/**
 * Wraps a base input model and joins its prefix, separator and name into one vector name once, at
 * construction. Later changes to the base model are not reflected unless the setter is called.
 */
public class NginixAdapter implements NginxFutureInputModel {
  private String vectorNameWithPrefix;
  private final NginixBaseInputModel baseInputModel;

  public NginixAdapter(NginixBaseInputModel baseInputModel) {
    this.baseInputModel = baseInputModel;
    setProperties();
  }

  private void setProperties() {
    setVectorNameWithPrefix(baseInputModel.getVectorPrefix() + baseInputModel.getVectorSeparator() + baseInputModel.getVectorName());
  }

  @Override
  public String getVectorNameWithPrefix() {
    return vectorNameWithPrefix;
  }

  @Override
  public void setVectorNameWithPrefix(String vectorNameWithPrefix) {
    this.vectorNameWithPrefix = vectorNameWithPrefix;
  }
}
