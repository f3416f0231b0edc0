package com.velmeria.addtimestampandtextonvideos.model;

/**
 * One entry of the reviews list (GET /1.0/reviews.php). Nothing reads its fields, so it holds none.
 */
public class ReviewModel {
}
