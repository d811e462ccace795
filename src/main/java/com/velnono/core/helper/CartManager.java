package com.velnono.core.helper;

import com.velnono.core.model.Item;

import java.util.HashMap;

/**
 * Process-wide cart holding a count per item. Keys rely on Item's equals and hashCode.
 */
public class CartManager {
  private static CartManager instance;
  private static HashMap<Item, Integer> _cart;

  private CartManager() {
  }

  /**
   * Permet d'avoir une unique instance du gestionnaire du panier
   * @return une instance du gestionnaire
   */
  public static CartManager getInstance() {
    // Lazy creation with no synchronization, so it is meant to be used from one thread.
    if (instance == null) {
      instance = new CartManager();
      _cart = new HashMap<>();
    }
    return instance;
  }

  /**
   * Retourne le panier
   * @return un hashmap avec un item et un entier comme valeurs
   */
  public HashMap<Item, Integer> getCart() {
    return _cart;
  }

  /**
   * Permet d'ajouter x items à un panier
   * @param item à ajouter
   * @param nb_item nombre d'item
   */
  public void addXItemsToCart(Item item, int nb_item) {
    if (_cart.containsKey(item)) {
      // Counts add up, so adding 2 and then 3 stores 5.
      _cart.put(item, _cart.get(item) + nb_item);
    } else {
      _cart.put(item, nb_item);
    }
  }

  /**
   * Permet de retirer x items à un panier
   * @param item à retirer
   * @param nb_item nombre d'item
   */
  public void removeXItemsToCart(Item item, int nb_item) {
    if (_cart.containsKey(item)) {
      // An item is removed only when its count hits exactly 0. Removing more than is present
      // leaves a negative count in the cart.
      _cart.put(item, _cart.get(item) - nb_item);
      if (_cart.get(item).equals(0)) {
        _cart.remove(item);
      }
    }
  }

  /**
   * Permet d'avoir le nombre d'items d'un panier par rapport à un item
   * @param item concerné
   * @return le nombre d'items pour l'item donné, 0 sinon
   */
  public int getNbofItem(Item item) {
    return _cart.containsKey(item) ? _cart.get(item) : 0;
  }

  /**
   * Permet de savoir si l'item était déjà dans le panier ou pas
   * @param item concerné
   * @return true si l'item était déjà dans le panier sinon false
   */
  public boolean itemStillInCart(Item item) {
    return _cart.containsKey(item);
  }

}
