/*
 * Declares no fields, so an instance carries no request values.
 */
package in.belralia.finder.model;

public class GetProviderDetailInputModel {

    public GetProviderDetailInputModel() {
    }
}
